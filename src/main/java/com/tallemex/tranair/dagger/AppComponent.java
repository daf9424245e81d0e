/*
 * Declares the Dagger component built from AppModule under @AppScope. Its members-injection
 * methods let the application, the boot receiver, the activities, fragments and dialogs, two views
 * and the GPS odometer receive their @Inject fields and methods after the platform or their own
 * code has created them. newServiceComponent opens a child graph. Nothing is injected on its own:
 * each class must call its matching inject overload before it uses any injected field.
 */
package com.tallemex.tranair.dagger;

import com.tallemex.tranair.App;
import com.tallemex.tranair.BootReceiver;
import com.tallemex.tranair.devices.drivers.GpsOdometer;
import com.tallemex.tranair.ui.ChatDialog;
import com.tallemex.tranair.ui.ChatFragment;
import com.tallemex.tranair.ui.JobOfferDialog;
import com.tallemex.tranair.ui.JobOfferFragment;
import com.tallemex.tranair.ui.RatingDialog;
import com.tallemex.tranair.ui.RatingFragment;
import com.tallemex.tranair.ui.TranAirActivity;
import com.tallemex.tranair.ui.fakebar.DispatchStatusView;
import com.tallemex.tranair.ui.map.ClearButtonsFragment;
import com.tallemex.tranair.ui.map.CustomMapFragment;
import com.tallemex.tranair.ui.map.JobButtonsFragment;
import com.tallemex.tranair.ui.map.JobListView;
import com.tallemex.tranair.ui.map.LogOffDialog;
import com.tallemex.tranair.ui.map.MapActivity;
import com.tallemex.tranair.ui.map.SoftMeterDisplayFragment;
import com.tallemex.tranair.ui.map.VehicleStatusFragment;
import com.tallemex.tranair.ui.map.ZonesDialog;
import com.tallemex.tranair.ui.payment.DialogReceipt;
import com.tallemex.tranair.ui.payment.OpenEdgeCurrentDeviceInfoDialog;
import com.tallemex.tranair.ui.payment.OpenEdgeErrorDialog;
import com.tallemex.tranair.ui.payment.OpenEdgeInstallDialog;
import com.tallemex.tranair.ui.payment.OpenEdgeNoDeviceDialog;
import com.tallemex.tranair.ui.payment.OpenEdgePermissionDialog;
import com.tallemex.tranair.ui.payment.PaymentActivity;
import com.tallemex.tranair.ui.payment.PaymentTypeDialog;
import com.tallemex.tranair.ui.settings.SettingsActivity;
import com.tallemex.tranair.ui.start.ConfigFragment;
import com.tallemex.tranair.ui.start.DialogAskKioskMode;
import com.tallemex.tranair.ui.start.DialogAskUpdate;
import com.tallemex.tranair.ui.start.DialogConfigError;
import com.tallemex.tranair.ui.start.DialogPassword;
import com.tallemex.tranair.ui.start.DialogRunDpm;
import com.tallemex.tranair.ui.start.DialogUpdate;
import com.tallemex.tranair.ui.start.StartActivity;

import dagger.Component;

/**
 * The app's object graph: one inject overload for each class that takes members from it, and the
 * MainService child component.
 */
@AppScope
@Component(modules = AppModule.class)
public interface AppComponent {
  void inject(App app);

  void inject(BootReceiver receiver);

  void inject(TranAirActivity activity);

  void inject(StartActivity activity);

  void inject(SettingsActivity activity);

  void inject(MapActivity activity);

  void inject(PaymentActivity activity);

  void inject(JobOfferFragment fragment);

  void inject(VehicleStatusFragment fragment);

  void inject(ClearButtonsFragment fragment);

  void inject(JobButtonsFragment fragment);

  void inject(CustomMapFragment fragment);

  void inject(ChatFragment fragment);

  void inject(ConfigFragment fragment);

  void inject(RatingFragment fragment);

  void inject(SoftMeterDisplayFragment fragment);

  void inject(JobOfferDialog dialog);

  void inject(LogOffDialog dialog);

  void inject(ChatDialog dialog);

  void inject(RatingDialog dialog);

  void inject(DialogConfigError dialog);

  void inject(DialogPassword dialog);

  void inject(DialogAskKioskMode dialog);

  void inject(DialogRunDpm dialog);

  void inject(OpenEdgeInstallDialog dialog);

  void inject(OpenEdgePermissionDialog dialog);

  void inject(OpenEdgeNoDeviceDialog dialog);

  void inject(OpenEdgeErrorDialog dialog);

  void inject(OpenEdgeCurrentDeviceInfoDialog dialog);

  void inject(DialogAskUpdate dialog);

  void inject(DialogUpdate dialog);

  void inject(PaymentTypeDialog dialog);

  void inject(DialogReceipt dialog);

  void inject(ZonesDialog dialog);

  /**
   * Views are created by layout inflation, so they cannot take constructor injection and must call
   * this overload themselves.
   */
  void inject(DispatchStatusView view);

  void inject(JobListView view);

  void inject(GpsOdometer device);

  ServiceComponent newServiceComponent();
}
