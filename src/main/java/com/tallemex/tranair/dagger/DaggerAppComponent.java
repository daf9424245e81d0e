/*
 * Builds the application's object graph and hands dependencies to objects the Android framework
 * creates. initialize fills one field per dependency, either a provider or a members injector, and
 * each inject overload passes its target to the matching injector. Most providers are wrapped in
 * ScopedProvider, so each gives one shared instance for the life of this component. Many of them
 * are event buses that share one main-thread executor and one exception bus. The fields are
 * assigned in dependency order because every factory keeps the provider objects it is handed.
 * newServiceComponent adds a child component for MainService that reuses these app-wide providers
 * and adds its own messaging and middleware objects.
 */
package com.tallemex.tranair.dagger;

import android.content.Context;
import android.location.Location;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventWrapper;
import com.eldefen.event.StickyEventBus;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.http.HttpClient;
import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.App_MembersInjector;
import com.tallemex.tranair.BootReceiver;
import com.tallemex.tranair.BootReceiver_MembersInjector;
import com.tallemex.tranair.LanguageSettings;
import com.tallemex.tranair.LocationPump;
import com.tallemex.tranair.LogSender;
import com.tallemex.tranair.MainService;
import com.tallemex.tranair.MainService_MembersInjector;
import com.tallemex.tranair.Sounds;
import com.tallemex.tranair.devices.DeviceManager;
import com.tallemex.tranair.devices.DeviceSettings;
import com.tallemex.tranair.devices.drivers.GpsOdometer;
import com.tallemex.tranair.devices.drivers.OdometerReading;
import com.tallemex.tranair.devices.drivers.SoftMeterFactory;
import com.tallemex.tranair.devices.drivers.SoftMeterUpdateMeterEvent;
import com.tallemex.tranair.devices.drivers.WaitTimeFactory;
import com.tallemex.tranair.devices.drivers.WaitTimeUpdateEvent;
import com.tallemex.tranair.dispatch.ChatHistory;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Driver;
import com.tallemex.tranair.dispatch.GpsUpdater;
import com.tallemex.tranair.dispatch.JobDeserializer;
import com.tallemex.tranair.dispatch.JobFactory;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.JobUpdateEvent;
import com.tallemex.tranair.dispatch.MessageGenerator;
import com.tallemex.tranair.dispatch.MessageInterpreter;
import com.tallemex.tranair.dispatch.MeterDisplayEvent;
import com.tallemex.tranair.dispatch.Middleware;
import com.tallemex.tranair.dispatch.MiddlewareState;
import com.tallemex.tranair.dispatch.SelectedJobs;
import com.tallemex.tranair.dispatch.VehicleStatus;
import com.tallemex.tranair.dispatch.ZoneInfo;
import com.tallemex.tranair.session.DriverSession;
import com.tallemex.tranair.ui.ChatDialog;
import com.tallemex.tranair.ui.ChatDialog_MembersInjector;
import com.tallemex.tranair.ui.ChatFragment;
import com.tallemex.tranair.ui.ChatFragment_MembersInjector;
import com.tallemex.tranair.ui.JobOfferDialog;
import com.tallemex.tranair.ui.JobOfferDialog_MembersInjector;
import com.tallemex.tranair.ui.JobOfferFragment;
import com.tallemex.tranair.ui.JobOfferFragment_MembersInjector;
import com.tallemex.tranair.ui.RatingDialog;
import com.tallemex.tranair.ui.RatingDialog_MembersInjector;
import com.tallemex.tranair.ui.RatingFragment;
import com.tallemex.tranair.ui.RatingFragment_MembersInjector;
import com.tallemex.tranair.ui.TranAirActivity;
import com.tallemex.tranair.ui.TranAirActivity_MembersInjector;
import com.tallemex.tranair.ui.fakebar.DispatchStatusView;
import com.tallemex.tranair.ui.fakebar.DispatchStatusView_MembersInjector;
import com.tallemex.tranair.ui.map.ClearButtonsFragment;
import com.tallemex.tranair.ui.map.ClearButtonsFragment_MembersInjector;
import com.tallemex.tranair.ui.map.CustomMapFragment;
import com.tallemex.tranair.ui.map.CustomMapFragment_MembersInjector;
import com.tallemex.tranair.ui.map.JobButtonsFragment;
import com.tallemex.tranair.ui.map.JobButtonsFragment_MembersInjector;
import com.tallemex.tranair.ui.map.JobListView;
import com.tallemex.tranair.ui.map.JobListView_MembersInjector;
import com.tallemex.tranair.ui.map.LogOffDialog;
import com.tallemex.tranair.ui.map.LogOffDialog_MembersInjector;
import com.tallemex.tranair.ui.map.MapActivity;
import com.tallemex.tranair.ui.map.MapActivity_MembersInjector;
import com.tallemex.tranair.ui.map.SoftMeterDisplayFragment;
import com.tallemex.tranair.ui.map.SoftMeterDisplayFragment_MembersInjector;
import com.tallemex.tranair.ui.map.VehicleStatusFragment;
import com.tallemex.tranair.ui.map.VehicleStatusFragment_MembersInjector;
import com.tallemex.tranair.ui.map.ZonesDialog;
import com.tallemex.tranair.ui.map.ZonesDialog_MembersInjector;
import com.tallemex.tranair.ui.payment.DialogReceipt;
import com.tallemex.tranair.ui.payment.OpenEdgeCurrentDeviceInfoDialog;
import com.tallemex.tranair.ui.payment.OpenEdgeErrorDialog;
import com.tallemex.tranair.ui.payment.OpenEdgeErrorDialog_MembersInjector;
import com.tallemex.tranair.ui.payment.OpenEdgeInstallDialog;
import com.tallemex.tranair.ui.payment.OpenEdgeInstallDialog_MembersInjector;
import com.tallemex.tranair.ui.payment.OpenEdgeNoDeviceDialog;
import com.tallemex.tranair.ui.payment.OpenEdgeNoDeviceDialog_MembersInjector;
import com.tallemex.tranair.ui.payment.OpenEdgePermissionDialog;
import com.tallemex.tranair.ui.payment.PaymentActivity;
import com.tallemex.tranair.ui.payment.PaymentActivity_MembersInjector;
import com.tallemex.tranair.ui.payment.PaymentTypeDialog;
import com.tallemex.tranair.ui.payment.PaymentTypeDialog_MembersInjector;
import com.tallemex.tranair.ui.settings.SettingsActivity;
import com.tallemex.tranair.ui.settings.SettingsActivity_MembersInjector;
import com.tallemex.tranair.ui.start.ConfigFragment;
import com.tallemex.tranair.ui.start.ConfigFragment_MembersInjector;
import com.tallemex.tranair.ui.start.DialogAskKioskMode;
import com.tallemex.tranair.ui.start.DialogAskKioskMode_MembersInjector;
import com.tallemex.tranair.ui.start.DialogAskUpdate;
import com.tallemex.tranair.ui.start.DialogAskUpdate_MembersInjector;
import com.tallemex.tranair.ui.start.DialogConfigError;
import com.tallemex.tranair.ui.start.DialogConfigError_MembersInjector;
import com.tallemex.tranair.ui.start.DialogPassword;
import com.tallemex.tranair.ui.start.DialogPassword_MembersInjector;
import com.tallemex.tranair.ui.start.DialogRunDpm;
import com.tallemex.tranair.ui.start.DialogRunDpm_MembersInjector;
import com.tallemex.tranair.ui.start.DialogUpdate;
import com.tallemex.tranair.ui.start.DialogUpdate_MembersInjector;
import com.tallemex.tranair.ui.start.Requirement;
import com.tallemex.tranair.ui.start.StartActivity;
import com.tallemex.tranair.ui.start.StartActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Keeps every provider in a field so that all factories and injectors referring to a dependency
 * share one wrapper object, and so share the instance it caches. The constructor is private, so
 * instances come only from builder().build().
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Main-thread executor that almost every bus factory below receives. Because it is scoped, all
   * those buses get the same executor instance.
   */
  private Provider<Executor> provideMainThreadExecutorProvider;

  /**
   * Bus for exceptions. The other bus factories receive it along with the executor, and the App
   * injector and every service-side copy of it get it as well.
   */
  private Provider<EventBus<Exception>> provideExceptionBusProvider;

  /**
   * Sticky location bus. It is the source of the plain location bus, and it is the only location
   * bus given to the LocationPump.
   */
  private Provider<StickyEventBus<EventWrapper<Location>>> provideStickyLocationBusProvider;

  /**
   * Plain location bus derived from the sticky one. The soft meter factory, GPS odometer, GPS
   * updater, driver session and several map fragments read it.
   */
  private Provider<EventBus<EventWrapper<Location>>> provideLocationBusProvider;

  /**
   * Odometer reading bus, shared by the GPS odometer, StartActivity and MapActivity.
   */
  private Provider<EventBus<OdometerReading>> provideOdometerBusProvider;

  /**
   * Application context provider. It is the one module provider here that is not wrapped in
   * ScopedProvider, so every get() calls the module method again.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * Job status bus. Dispatch, the meter factories, JobFactory, GpsUpdater and most job-related UI
   * receive this same provider, so all of them get one bus instance.
   */
  private Provider<EventBus<JobStatusEvent>> provideJobStatusBusProvider;

  private Provider<EventBus<JobUpdateEvent>> provideJobUpdateBusProvider;

  private Provider<EventBus<MiddlewareState>> provideMiddlewareStateBusProvider;

  private Provider<EventBus<VehicleStatus>> provideVehicleStatusBusProvider;

  private Provider<EventBus<Driver>> provideDriverBusProvider;

  /**
   * Sounds depends only on the context. Dispatch and ChatHistory both receive it, so it is wired
   * before either of them.
   */
  private Provider<Sounds> provideSoundsProvider;

  /**
   * Dispatch singleton. Most UI injectors and the service component's message interpreter and
   * MainService receive it.
   */
  private Provider<Dispatch> provideDispatchProvider;

  private Provider<EventBus<SoftMeterUpdateMeterEvent>> provideSoftMeterUpdateBusProvider;

  private Provider<EventBus<MeterDisplayEvent>> provideMeterDisplayUpdateBusProvider;

  private Provider<SoftMeterFactory> provideSoftMeterFactoryProvider;

  private Provider<EventBus<WaitTimeUpdateEvent>> provideWaitTimeUpdateBusProvider;

  /**
   * Wait-time factory, wired in parallel with the soft meter factory and fed into JobFactory.
   */
  private Provider<WaitTimeFactory> provideWaitTimeFactoryProvider;

  private Provider<JobFactory> provideJobFactoryProvider;

  private Provider<JobDeserializer> provideJobDeserializerProvider;

  /**
   * Single ObjectMapper shared by settings, payment, config and the service-side message classes.
   */
  private Provider<ObjectMapper> provideObjectMapperProvider;

  /**
   * Settings singleton. Its factory takes the ObjectMapper, so it can only be wired after the
   * whole job-deserialization chain.
   */
  private Provider<AppSettings> provideAppSettingsProvider;

  private Provider<GpsOdometer> provideGpsOdometerProvider;

  /**
   * A members injector holds the providers for one target type and sets that type's injected
   * members each time injectMembers is called.
   */
  private MembersInjector<App> appMembersInjector;

  private MembersInjector<BootReceiver> bootReceiverMembersInjector;

  private Provider<LanguageSettings> provideLanguageSettingsProvider;

  private Provider<HttpClient> provideHttpClientProvider;

  private Provider<LogSender> provideLogSenderProvider;

  /**
   * TranAirActivity injector. The start, settings, map and payment activity injectors also use it
   * as their parent injector.
   */
  private MembersInjector<TranAirActivity> tranAirActivityMembersInjector;

  private Provider<ChatHistory> provideChatHistoryProvider;

  /**
   * Scoped list of Requirement objects, so every StartActivity injection receives the same list
   * instance.
   */
  private Provider<List<Requirement>> provideRequirementsListProvider;

  private MembersInjector<StartActivity> startActivityMembersInjector;

  private Provider<DeviceSettings> provideDeviceSettingsProvider;

  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

  /**
   * Bus carrying String events, read by MapActivity and the service-side message interpreter.
   */
  private Provider<EventBus<String>> provideBookBusProvider;

  private MembersInjector<MapActivity> mapActivityMembersInjector;

  private MembersInjector<PaymentActivity> paymentActivityMembersInjector;

  private MembersInjector<JobOfferFragment> jobOfferFragmentMembersInjector;

  private MembersInjector<VehicleStatusFragment> vehicleStatusFragmentMembersInjector;

  private MembersInjector<ClearButtonsFragment> clearButtonsFragmentMembersInjector;

  /**
   * Selected-jobs bus, shared by the job buttons, map, soft meter display and job list UI.
   */
  private Provider<EventBus<SelectedJobs>> provideSelectedJobBusProvider;

  private MembersInjector<JobButtonsFragment> jobButtonsFragmentMembersInjector;

  private MembersInjector<CustomMapFragment> customMapFragmentMembersInjector;

  private MembersInjector<ChatFragment> chatFragmentMembersInjector;

  private MembersInjector<ConfigFragment> configFragmentMembersInjector;

  private MembersInjector<RatingFragment> ratingFragmentMembersInjector;

  private MembersInjector<SoftMeterDisplayFragment> softMeterDisplayFragmentMembersInjector;

  private MembersInjector<JobOfferDialog> jobOfferDialogMembersInjector;

  private MembersInjector<LogOffDialog> logOffDialogMembersInjector;

  private MembersInjector<ChatDialog> chatDialogMembersInjector;

  private MembersInjector<RatingDialog> ratingDialogMembersInjector;

  private MembersInjector<DialogConfigError> dialogConfigErrorMembersInjector;

  private MembersInjector<DialogPassword> dialogPasswordMembersInjector;

  private MembersInjector<DialogAskKioskMode> dialogAskKioskModeMembersInjector;

  private MembersInjector<DialogRunDpm> dialogRunDpmMembersInjector;

  private MembersInjector<OpenEdgeInstallDialog> openEdgeInstallDialogMembersInjector;

  private MembersInjector<OpenEdgeNoDeviceDialog> openEdgeNoDeviceDialogMembersInjector;

  private MembersInjector<OpenEdgeErrorDialog> openEdgeErrorDialogMembersInjector;

  private MembersInjector<DialogAskUpdate> dialogAskUpdateMembersInjector;

  private MembersInjector<DialogUpdate> dialogUpdateMembersInjector;

  private MembersInjector<PaymentTypeDialog> paymentTypeDialogMembersInjector;

  /**
   * Bus of zone info lists, read by ZonesDialog and the service-side message interpreter.
   */
  private Provider<EventBus<List<ZoneInfo>>> provideZoneInfoBusProvider;

  private MembersInjector<ZonesDialog> zonesDialogMembersInjector;

  private MembersInjector<DispatchStatusView> dispatchStatusViewMembersInjector;

  private MembersInjector<JobListView> jobListViewMembersInjector;

  private Provider<GpsUpdater> provideGpsUpdaterProvider;

  private Provider<LocationPump> provideLocationPumpProvider;

  /**
   * Provider whose get() returns this component itself. It lets DeviceManager receive the
   * component like any other dependency.
   */
  private Provider<AppComponent> appComponentProvider;

  private Provider<DeviceManager> provideDeviceManagerProvider;

  private Provider<DriverSession> provideDriverSessionProvider;

  /**
   * Reached only through Builder.build, which already rejects a missing module. The assert is
   * checked only when JVM assertions are enabled, so the real guard is in build.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for creating the component. appModule must be set on the returned builder before
   * build, or build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns every provider and injector in one pass. Order matters: each create call keeps the
   * provider objects passed to it, so reading a field before its own assignment would hand the
   * factory a null reference. The unchecked suppression covers the raw MembersInjector casts
   * below.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Wired first because nearly every bus factory that follows takes it.
    this.provideMainThreadExecutorProvider =
        ScopedProvider.create(AppModule_ProvideMainThreadExecutorFactory.create(builder.appModule));

    // The exception bus takes only the executor, since it cannot be given itself. Every later bus
    // of this kind gets both the executor and this bus.
    this.provideExceptionBusProvider =
        ScopedProvider.create(
            AppModule_ProvideExceptionBusFactory.create(
                builder.appModule, provideMainThreadExecutorProvider));

    // Must come before the plain location bus, which is built from it rather than from the
    // executor and exception bus.
    this.provideStickyLocationBusProvider =
        ScopedProvider.create(
            AppModule_ProvideStickyLocationBusFactory.create(
                builder.appModule, provideMainThreadExecutorProvider, provideExceptionBusProvider));

    // Derived from the sticky bus alone. No executor or exception bus is passed here directly.
    this.provideLocationBusProvider =
        ScopedProvider.create(
            AppModule_ProvideLocationBusFactory.create(
                builder.appModule, provideStickyLocationBusProvider));

    // Odometer bus, built the same way as the other executor-backed buses.
    this.provideOdometerBusProvider =
        ScopedProvider.create(
            AppModule_ProvideOdometerBusFactory.create(
                builder.appModule, provideMainThreadExecutorProvider, provideExceptionBusProvider));

    // Left unscoped, so what each call returns is decided entirely by the module.
    this.provideApplicationContextProvider =
        AppModule_ProvideApplicationContextFactory.create(builder.appModule);

    // Job status bus. Example of sharing: JobOfferFragment, RatingFragment and JobListView all
    // receive this one scoped provider, so each of them gets the identical bus object.
    this.provideJobStatusBusProvider =
        ScopedProvider.create(
            AppModule_ProvideJobStatusBusFactory.create(
                builder.appModule, provideMainThreadExecutorProvider, provideExceptionBusProvider));

    this.provideJobUpdateBusProvider =
        ScopedProvider.create(
            AppModule_ProvideJobUpdateBusFactory.create(
                builder.appModule, provideMainThreadExecutorProvider, provideExceptionBusProvider));

    this.provideMiddlewareStateBusProvider =
        ScopedProvider.create(
            AppModule_ProvideMiddlewareStateBusFactory.create(
                builder.appModule, provideMainThreadExecutorProvider, provideExceptionBusProvider));

    // Vehicle status bus. It must exist before Dispatch, GpsUpdater and the activities and
    // fragments that take it.
    this.provideVehicleStatusBusProvider =
        ScopedProvider.create(
            AppModule_ProvideVehicleStatusBusFactory.create(
                builder.appModule, provideMainThreadExecutorProvider, provideExceptionBusProvider));

    // Driver bus, read by Dispatch, TranAirActivity and the service-side message interpreter.
    this.provideDriverBusProvider =
        ScopedProvider.create(
            AppModule_ProvideDriverBusFactory.create(
                builder.appModule, provideMainThreadExecutorProvider, provideExceptionBusProvider));

    // Only needs the context, which was assigned just above.
    this.provideSoundsProvider =
        ScopedProvider.create(
            AppModule_ProvideSoundsFactory.create(
                builder.appModule, provideApplicationContextProvider));

    // Wired only after its four buses and Sounds exist. Moving this block above any of them would
    // give the factory null providers.
    this.provideDispatchProvider =
        ScopedProvider.create(
            AppModule_ProvideDispatchFactory.create(
                builder.appModule,
                provideMiddlewareStateBusProvider,
                provideVehicleStatusBusProvider,
                provideJobStatusBusProvider,
                provideDriverBusProvider,
                provideSoundsProvider));

    // Soft meter update bus. The soft meter factory and the soft meter display fragment both get
    // it.
    this.provideSoftMeterUpdateBusProvider =
        ScopedProvider.create(
            AppModule_ProvideSoftMeterUpdateBusFactory.create(
                builder.appModule, provideMainThreadExecutorProvider, provideExceptionBusProvider));

    // Meter display bus. Both meter factories and the display fragment receive this one provider,
    // so they share one bus instance.
    this.provideMeterDisplayUpdateBusProvider =
        ScopedProvider.create(
            AppModule_ProvideMeterDisplayUpdateBusFactory.create(
                builder.appModule, provideMainThreadExecutorProvider, provideExceptionBusProvider));

    // Soft meter factory. It depends on Dispatch and the plain location bus, so both must be
    // assigned first. It gets its own update bus plus the shared meter display bus.
    this.provideSoftMeterFactoryProvider =
        ScopedProvider.create(
            AppModule_ProvideSoftMeterFactoryFactory.create(
                builder.appModule,
                provideLocationBusProvider,
                provideDispatchProvider,
                provideJobStatusBusProvider,
                provideApplicationContextProvider,
                provideSoftMeterUpdateBusProvider,
                provideMeterDisplayUpdateBusProvider));

    // Wait-time update bus, built like the other executor-backed buses.
    this.provideWaitTimeUpdateBusProvider =
        ScopedProvider.create(
            AppModule_ProvideWaitTimeUpdateBusFactory.create(
                builder.appModule, provideMainThreadExecutorProvider, provideExceptionBusProvider));

    // Takes the same meter display bus as the soft meter factory, but no location bus.
    this.provideWaitTimeFactoryProvider =
        ScopedProvider.create(
            AppModule_ProvideWaitTimeFactoryFactory.create(
                builder.appModule,
                provideDispatchProvider,
                provideJobStatusBusProvider,
                provideApplicationContextProvider,
                provideWaitTimeUpdateBusProvider,
                provideMeterDisplayUpdateBusProvider));

    // JobFactory combines the job status and job update buses with both meter factories.
    // JobDeserializer below needs it, and so does the service-side message interpreter.
    this.provideJobFactoryProvider =
        ScopedProvider.create(
            AppModule_ProvideJobFactoryFactory.create(
                builder.appModule,
                provideJobStatusBusProvider,
                provideJobUpdateBusProvider,
                provideSoftMeterFactoryProvider,
                provideWaitTimeFactoryProvider));

    // Chain: JobFactory, then JobDeserializer, then ObjectMapper, then AppSettings. Each step must
    // be assigned after the one before it.
    this.provideJobDeserializerProvider =
        ScopedProvider.create(
            AppModule_ProvideJobDeserializerFactory.create(
                builder.appModule, provideJobFactoryProvider));

    // The shared mapper's factory is handed the job deserializer provider. Every consumer of this
    // provider gets that same mapper.
    this.provideObjectMapperProvider =
        ScopedProvider.create(
            AppModule_ProvideObjectMapperFactory.create(
                builder.appModule, provideJobDeserializerProvider));

    // Settings need both the context and the ObjectMapper. Many injectors below take this
    // provider, so it sits early in the sequence.
    this.provideAppSettingsProvider =
        ScopedProvider.create(
            AppModule_ProvideAppSettingsFactory.create(
                builder.appModule, provideApplicationContextProvider, provideObjectMapperProvider));

    // GPS odometer needs the location bus, the odometer bus and settings, so it must come after
    // AppSettings.
    this.provideGpsOdometerProvider =
        ScopedProvider.create(
            AppModule_ProvideGpsOdometerFactory.create(
                builder.appModule,
                provideLocationBusProvider,
                provideOdometerBusProvider,
                provideAppSettingsProvider));

    // App's parent injector is a no-op, so only the two listed providers are injected. The raw
    // cast lets the typed no-op injector be passed as the parent argument.
    this.appMembersInjector =
        App_MembersInjector.create(
            (MembersInjector) MembersInjectors.<App>noOp(),
            provideExceptionBusProvider,
            provideGpsOdometerProvider);

    // BootReceiver receives only the settings provider.
    this.bootReceiverMembersInjector =
        BootReceiver_MembersInjector.create(
            (MembersInjector) MembersInjectors.<BootReceiver>noOp(), provideAppSettingsProvider);

    // Language settings depend only on the context.
    this.provideLanguageSettingsProvider =
        ScopedProvider.create(
            AppModule_ProvideLanguageSettingsFactory.create(
                builder.appModule, provideApplicationContextProvider));

    // HttpClient factory takes only the module.
    this.provideHttpClientProvider =
        ScopedProvider.create(AppModule_ProvideHttpClientFactory.create(builder.appModule));

    // LogSender is built from settings, the HTTP client and the context.
    this.provideLogSenderProvider =
        ScopedProvider.create(
            AppModule_ProvideLogSenderFactory.create(
                builder.appModule,
                provideAppSettingsProvider,
                provideHttpClientProvider,
                provideApplicationContextProvider));

    // Base activity injector with a no-op parent. Subclass injectors below chain to it rather than
    // repeating its providers.
    this.tranAirActivityMembersInjector =
        TranAirActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.<TranAirActivity>noOp(),
            provideAppSettingsProvider,
            provideLanguageSettingsProvider,
            provideLogSenderProvider,
            provideDispatchProvider,
            provideDriverBusProvider);

    // ChatHistory takes Sounds. The start activity, chat UI and the service-side message classes
    // all share it.
    this.provideChatHistoryProvider =
        ScopedProvider.create(
            AppModule_ProvideChatHistoryFactory.create(builder.appModule, provideSoundsProvider));

    // Requirements list built from settings and language settings, then cached by its
    // ScopedProvider.
    this.provideRequirementsListProvider =
        ScopedProvider.create(
            AppModule_ProvideRequirementsListFactory.create(
                builder.appModule, provideAppSettingsProvider, provideLanguageSettingsProvider));

    // Passing tranAirActivityMembersInjector as the parent means that injecting a StartActivity
    // also sets the members the base injector handles, along with the providers listed here.
    this.startActivityMembersInjector =
        StartActivity_MembersInjector.create(
            tranAirActivityMembersInjector,
            provideAppSettingsProvider,
            provideLanguageSettingsProvider,
            provideDispatchProvider,
            provideChatHistoryProvider,
            provideVehicleStatusBusProvider,
            provideRequirementsListProvider,
            provideGpsOdometerProvider,
            provideOdometerBusProvider);

    // Device settings depend only on the context. The settings activity and DeviceManager receive
    // them.
    this.provideDeviceSettingsProvider =
        ScopedProvider.create(
            AppModule_ProvideDeviceSettingsFactory.create(
                builder.appModule, provideApplicationContextProvider));

    // Settings activity chains to the base activity injector and adds settings and device
    // settings.
    this.settingsActivityMembersInjector =
        SettingsActivity_MembersInjector.create(
            tranAirActivityMembersInjector, provideAppSettingsProvider, provideDeviceSettingsProvider);

    // String event bus for MapActivity, built like the other executor-backed buses.
    this.provideBookBusProvider =
        ScopedProvider.create(
            AppModule_ProvideBookBusFactory.create(
                builder.appModule, provideMainThreadExecutorProvider, provideExceptionBusProvider));

    // MapActivity chains to the base injector and adds the buses, Dispatch, settings and odometer
    // bus it receives.
    this.mapActivityMembersInjector =
        MapActivity_MembersInjector.create(
            tranAirActivityMembersInjector,
            provideVehicleStatusBusProvider,
            provideBookBusProvider,
            provideDispatchProvider,
            provideAppSettingsProvider,
            provideOdometerBusProvider);

    // PaymentActivity chains to the base injector. It gets the HTTP client and ObjectMapper along
    // with Dispatch, the job update bus and settings.
    this.paymentActivityMembersInjector =
        PaymentActivity_MembersInjector.create(
            tranAirActivityMembersInjector,
            provideDispatchProvider,
            provideJobUpdateBusProvider,
            provideAppSettingsProvider,
            provideObjectMapperProvider,
            provideHttpClientProvider);

    // Fragments use a no-op parent, so only the providers listed in each call are injected.
    this.jobOfferFragmentMembersInjector =
        JobOfferFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.<JobOfferFragment>noOp(),
            provideDispatchProvider,
            provideJobStatusBusProvider);

    // VehicleStatusFragment receives only the vehicle status bus.
    this.vehicleStatusFragmentMembersInjector =
        VehicleStatusFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.<VehicleStatusFragment>noOp(),
            provideVehicleStatusBusProvider);

    // ClearButtonsFragment combines Dispatch, vehicle status, location, language settings and
    // settings.
    this.clearButtonsFragmentMembersInjector =
        ClearButtonsFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.<ClearButtonsFragment>noOp(),
            provideDispatchProvider,
            provideVehicleStatusBusProvider,
            provideLocationBusProvider,
            provideLanguageSettingsProvider,
            provideAppSettingsProvider);

    // The selected-jobs bus is wired here, before JobButtonsFragment, the first injector that
    // takes it.
    this.provideSelectedJobBusProvider =
        ScopedProvider.create(
            AppModule_ProvideSelectedJobBusFactory.create(
                builder.appModule, provideMainThreadExecutorProvider, provideExceptionBusProvider));

    // JobButtonsFragment needs the selected-jobs bus assigned just above, plus Dispatch, settings,
    // job status, location and language settings.
    this.jobButtonsFragmentMembersInjector =
        JobButtonsFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.<JobButtonsFragment>noOp(),
            provideDispatchProvider,
            provideSelectedJobBusProvider,
            provideAppSettingsProvider,
            provideJobStatusBusProvider,
            provideLocationBusProvider,
            provideLanguageSettingsProvider);

    // The map fragment gets location, selected-jobs and job status buses but not Dispatch.
    this.customMapFragmentMembersInjector =
        CustomMapFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.<CustomMapFragment>noOp(),
            provideLocationBusProvider,
            provideSelectedJobBusProvider,
            provideJobStatusBusProvider);

    // ChatFragment receives only ChatHistory.
    this.chatFragmentMembersInjector =
        ChatFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.<ChatFragment>noOp(), provideChatHistoryProvider);

    // ConfigFragment gets settings, the ObjectMapper and the HTTP client.
    this.configFragmentMembersInjector =
        ConfigFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.<ConfigFragment>noOp(),
            provideAppSettingsProvider,
            provideObjectMapperProvider,
            provideHttpClientProvider);

    // RatingFragment receives the same pair of providers as JobOfferFragment.
    this.ratingFragmentMembersInjector =
        RatingFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.<RatingFragment>noOp(),
            provideDispatchProvider,
            provideJobStatusBusProvider);

    // The soft meter display receives the soft meter update, meter display and wait-time buses, so
    // it reads from the same buses both meter factories were given.
    this.softMeterDisplayFragmentMembersInjector =
        SoftMeterDisplayFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.<SoftMeterDisplayFragment>noOp(),
            provideAppSettingsProvider,
            provideSoftMeterUpdateBusProvider,
            provideSelectedJobBusProvider,
            provideJobStatusBusProvider,
            provideMeterDisplayUpdateBusProvider,
            provideWaitTimeUpdateBusProvider);

    // JobOfferDialog receives the JobOfferFragment providers plus settings.
    this.jobOfferDialogMembersInjector =
        JobOfferDialog_MembersInjector.create(
            (MembersInjector) MembersInjectors.<JobOfferDialog>noOp(),
            provideDispatchProvider,
            provideJobStatusBusProvider,
            provideAppSettingsProvider);

    // LogOffDialog receives only Dispatch.
    this.logOffDialogMembersInjector =
        LogOffDialog_MembersInjector.create(
            (MembersInjector) MembersInjectors.<LogOffDialog>noOp(), provideDispatchProvider);

    // ChatDialog combines settings, ChatHistory and Dispatch.
    this.chatDialogMembersInjector =
        ChatDialog_MembersInjector.create(
            (MembersInjector) MembersInjectors.<ChatDialog>noOp(),
            provideAppSettingsProvider,
            provideChatHistoryProvider,
            provideDispatchProvider);

    this.ratingDialogMembersInjector =
        RatingDialog_MembersInjector.create(
            (MembersInjector) MembersInjectors.<RatingDialog>noOp(), provideDispatchProvider);

    // This dialog and the seven injectors after it, up to DialogAskUpdate, each take only the
    // settings provider.
    this.dialogConfigErrorMembersInjector =
        DialogConfigError_MembersInjector.create(
            (MembersInjector) MembersInjectors.<DialogConfigError>noOp(), provideAppSettingsProvider);

    this.dialogPasswordMembersInjector =
        DialogPassword_MembersInjector.create(
            (MembersInjector) MembersInjectors.<DialogPassword>noOp(), provideAppSettingsProvider);

    this.dialogAskKioskModeMembersInjector =
        DialogAskKioskMode_MembersInjector.create(
            (MembersInjector) MembersInjectors.<DialogAskKioskMode>noOp(), provideAppSettingsProvider);

    this.dialogRunDpmMembersInjector =
        DialogRunDpm_MembersInjector.create(
            (MembersInjector) MembersInjectors.<DialogRunDpm>noOp(), provideAppSettingsProvider);

    this.openEdgeInstallDialogMembersInjector =
        OpenEdgeInstallDialog_MembersInjector.create(
            (MembersInjector) MembersInjectors.<OpenEdgeInstallDialog>noOp(), provideAppSettingsProvider);

    this.openEdgeNoDeviceDialogMembersInjector =
        OpenEdgeNoDeviceDialog_MembersInjector.create(
            (MembersInjector) MembersInjectors.<OpenEdgeNoDeviceDialog>noOp(), provideAppSettingsProvider);

    this.openEdgeErrorDialogMembersInjector =
        OpenEdgeErrorDialog_MembersInjector.create(
            (MembersInjector) MembersInjectors.<OpenEdgeErrorDialog>noOp(), provideAppSettingsProvider);

    this.dialogAskUpdateMembersInjector =
        DialogAskUpdate_MembersInjector.create(
            (MembersInjector) MembersInjectors.<DialogAskUpdate>noOp(), provideAppSettingsProvider);

    // DialogUpdate additionally receives the HTTP client.
    this.dialogUpdateMembersInjector =
        DialogUpdate_MembersInjector.create(
            (MembersInjector) MembersInjectors.<DialogUpdate>noOp(),
            provideHttpClientProvider,
            provideAppSettingsProvider);

    // PaymentTypeDialog gets Dispatch, settings, the ObjectMapper and the HTTP client.
    this.paymentTypeDialogMembersInjector =
        PaymentTypeDialog_MembersInjector.create(
            (MembersInjector) MembersInjectors.<PaymentTypeDialog>noOp(),
            provideDispatchProvider,
            provideAppSettingsProvider,
            provideObjectMapperProvider,
            provideHttpClientProvider);

    // The zone info bus is wired here, before ZonesDialog, the first injector that takes it.
    this.provideZoneInfoBusProvider =
        ScopedProvider.create(
            AppModule_ProvideZoneInfoBusFactory.create(
                builder.appModule, provideMainThreadExecutorProvider, provideExceptionBusProvider));

    this.zonesDialogMembersInjector =
        ZonesDialog_MembersInjector.create(
            (MembersInjector) MembersInjectors.<ZonesDialog>noOp(),
            provideDispatchProvider,
            provideZoneInfoBusProvider);

    // DispatchStatusView receives only the middleware state bus.
    this.dispatchStatusViewMembersInjector =
        DispatchStatusView_MembersInjector.create(
            (MembersInjector) MembersInjectors.<DispatchStatusView>noOp(),
            provideMiddlewareStateBusProvider);

    // JobListView reads job status, job update and selected-jobs buses alongside Dispatch.
    this.jobListViewMembersInjector =
        JobListView_MembersInjector.create(
            (MembersInjector) MembersInjectors.<JobListView>noOp(),
            provideDispatchProvider,
            provideJobStatusBusProvider,
            provideJobUpdateBusProvider,
            provideSelectedJobBusProvider);

    // GpsUpdater depends on the location, vehicle status and job status buses, Dispatch and
    // settings. The service component's interpreter and MainService use it.
    this.provideGpsUpdaterProvider =
        ScopedProvider.create(
            AppModule_ProvideGpsUpdaterFactory.create(
                builder.appModule,
                provideLocationBusProvider,
                provideVehicleStatusBusProvider,
                provideJobStatusBusProvider,
                provideDispatchProvider,
                provideAppSettingsProvider));

    // LocationPump is given the sticky bus, the source from which the plain location bus is built.
    this.provideLocationPumpProvider =
        ScopedProvider.create(
            AppModule_ProvideLocationPumpFactory.create(
                builder.appModule,
                provideApplicationContextProvider,
                provideStickyLocationBusProvider));

    // Exposes the component as a dependency. InstanceFactory returns this same object on each
    // get().
    this.appComponentProvider = InstanceFactory.create(this);

    // DeviceManager receives device settings, the context and the component provider assigned just
    // above, so it must come after that line.
    this.provideDeviceManagerProvider =
        ScopedProvider.create(
            AppModule_ProvideDeviceManagerFactory.create(
                builder.appModule,
                provideDeviceSettingsProvider,
                provideApplicationContextProvider,
                appComponentProvider));

    // DriverSession receives the location bus and settings. MainService is the only injector here
    // that takes it.
    this.provideDriverSessionProvider =
        ScopedProvider.create(
            AppModule_ProvideDriverSessionFactory.create(
                builder.appModule, provideLocationBusProvider, provideAppSettingsProvider));
  }

  /**
   * Sets App's members from the exception bus and GPS odometer providers.
   */
  @Override
  public void inject(App app) {
    appMembersInjector.injectMembers(app);
  }

  /**
   * BootReceiver gets only the settings singleton.
   */
  @Override
  public void inject(BootReceiver receiver) {
    bootReceiverMembersInjector.injectMembers(receiver);
  }

  /**
   * Injects only the base activity's members. Subclasses have their own overloads that also reach
   * these members through the chained parent.
   */
  @Override
  public void inject(TranAirActivity activity) {
    tranAirActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injects both the base activity members and the start-specific ones through the chained
   * injector.
   */
  @Override
  public void inject(StartActivity activity) {
    startActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SettingsActivity activity) {
    settingsActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injects both the base activity members and the map-specific ones through the chained injector.
   */
  @Override
  public void inject(MapActivity activity) {
    mapActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PaymentActivity activity) {
    paymentActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Fragment injection sets only the fragment's own listed dependencies.
   */
  @Override
  public void inject(JobOfferFragment fragment) {
    jobOfferFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(VehicleStatusFragment fragment) {
    vehicleStatusFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ClearButtonsFragment fragment) {
    clearButtonsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(JobButtonsFragment fragment) {
    jobButtonsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CustomMapFragment fragment) {
    customMapFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChatFragment fragment) {
    chatFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ConfigFragment fragment) {
    configFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RatingFragment fragment) {
    ratingFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * The display fragment gets the shared meter buses, so it reads the same bus instances the meter
   * factories were built with.
   */
  @Override
  public void inject(SoftMeterDisplayFragment fragment) {
    softMeterDisplayFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(JobOfferDialog dialog) {
    jobOfferDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(LogOffDialog dialog) {
    logOffDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(ChatDialog dialog) {
    chatDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(RatingDialog dialog) {
    ratingDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * Each dialog overload delegates to its own prepared injector.
   */
  @Override
  public void inject(DialogConfigError dialog) {
    dialogConfigErrorMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(DialogPassword dialog) {
    dialogPasswordMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(DialogAskKioskMode dialog) {
    dialogAskKioskModeMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(DialogRunDpm dialog) {
    dialogRunDpmMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(OpenEdgeInstallDialog dialog) {
    openEdgeInstallDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * There is no injector field for this dialog type. The no-op injector leaves the dialog
   * unchanged, so the call only satisfies the interface.
   */
  @Override
  public void inject(OpenEdgePermissionDialog dialog) {
    MembersInjectors.<OpenEdgePermissionDialog>noOp().injectMembers(dialog);
  }

  @Override
  public void inject(OpenEdgeNoDeviceDialog dialog) {
    openEdgeNoDeviceDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(OpenEdgeErrorDialog dialog) {
    openEdgeErrorDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * Same as the permission dialog: the no-op injector changes nothing on the object.
   */
  @Override
  public void inject(OpenEdgeCurrentDeviceInfoDialog dialog) {
    MembersInjectors.<OpenEdgeCurrentDeviceInfoDialog>noOp().injectMembers(dialog);
  }

  @Override
  public void inject(DialogAskUpdate dialog) {
    dialogAskUpdateMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(DialogUpdate dialog) {
    dialogUpdateMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(PaymentTypeDialog dialog) {
    paymentTypeDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * DialogReceipt is also handled by a no-op injector.
   */
  @Override
  public void inject(DialogReceipt dialog) {
    MembersInjectors.<DialogReceipt>noOp().injectMembers(dialog);
  }

  @Override
  public void inject(ZonesDialog dialog) {
    zonesDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * Custom views are injected the same way as fragments, using their own prepared injector.
   */
  @Override
  public void inject(DispatchStatusView view) {
    dispatchStatusViewMembersInjector.injectMembers(view);
  }

  @Override
  public void inject(JobListView view) {
    jobListViewMembersInjector.injectMembers(view);
  }

  /**
   * GpsOdometer goes through a no-op injector, so this call sets nothing on the passed instance.
   */
  @Override
  public void inject(GpsOdometer device) {
    MembersInjectors.<GpsOdometer>noOp().injectMembers(device);
  }

  /**
   * Returns a new child on every call. Each child has its own ServiceModule and its own scoped
   * interpreter, middleware and generator, so two calls give two separate Middleware instances
   * while sharing this component's app-wide singletons.
   */
  @Override
  public ServiceComponent newServiceComponent() {
    return new ServiceComponentImpl();
  }

  /**
   * Collects the one required module. The constructor is private, so builder() is the only way to
   * get one.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * Throws IllegalStateException when appModule was never set. Otherwise it wires the whole
     * graph in the constructor. Each build call creates a separate component with its own
     * singletons.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, not at build time, and returns the builder
     * for chaining.
     */
    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }

  /**
   * A non-static inner class, so its factories read the outer component's provider fields directly
   * and share their scoped instances.
   */
  private final class ServiceComponentImpl implements ServiceComponent {
    /**
     * Created in the constructor rather than supplied by a caller, so every child has a fresh
     * module instance.
     */
    private final ServiceModule serviceModule;

    /**
     * Interpreter scoped to this child, created on the first get() and then cached.
     */
    private Provider<MessageInterpreter> provideMessageInterpreterProvider;

    /**
     * Middleware scoped to this child. Another child from newServiceComponent holds a different
     * one.
     */
    private Provider<Middleware> provideMiddlewareProvider;

    /**
     * Message generator scoped to this child, built on the child's own middleware.
     */
    private Provider<MessageGenerator> provideMessageGeneratorProvider;

    /**
     * MainService injector, the only one exposed by this child's inject method.
     */
    private MembersInjector<MainService> mainServiceMembersInjector;

    /**
     * This field and those that follow mirror the outer injectors and are built from the same
     * outer providers, so objects injected through them would receive the same app-wide instances.
     */
    private MembersInjector<App> appMembersInjector;

    private MembersInjector<BootReceiver> bootReceiverMembersInjector;

    private MembersInjector<TranAirActivity> tranAirActivityMembersInjector;

    private MembersInjector<StartActivity> startActivityMembersInjector;

    private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

    private MembersInjector<MapActivity> mapActivityMembersInjector;

    private MembersInjector<PaymentActivity> paymentActivityMembersInjector;

    private MembersInjector<JobOfferFragment> jobOfferFragmentMembersInjector;

    private MembersInjector<VehicleStatusFragment> vehicleStatusFragmentMembersInjector;

    private MembersInjector<ClearButtonsFragment> clearButtonsFragmentMembersInjector;

    private MembersInjector<JobButtonsFragment> jobButtonsFragmentMembersInjector;

    private MembersInjector<CustomMapFragment> customMapFragmentMembersInjector;

    private MembersInjector<ChatFragment> chatFragmentMembersInjector;

    private MembersInjector<ConfigFragment> configFragmentMembersInjector;

    private MembersInjector<RatingFragment> ratingFragmentMembersInjector;

    private MembersInjector<SoftMeterDisplayFragment> softMeterDisplayFragmentMembersInjector;

    private MembersInjector<JobOfferDialog> jobOfferDialogMembersInjector;

    private MembersInjector<LogOffDialog> logOffDialogMembersInjector;

    private MembersInjector<ChatDialog> chatDialogMembersInjector;

    private MembersInjector<RatingDialog> ratingDialogMembersInjector;

    private MembersInjector<DialogConfigError> dialogConfigErrorMembersInjector;

    private MembersInjector<DialogPassword> dialogPasswordMembersInjector;

    private MembersInjector<DialogAskKioskMode> dialogAskKioskModeMembersInjector;

    private MembersInjector<DialogRunDpm> dialogRunDpmMembersInjector;

    private MembersInjector<OpenEdgeInstallDialog> openEdgeInstallDialogMembersInjector;

    private MembersInjector<OpenEdgeNoDeviceDialog> openEdgeNoDeviceDialogMembersInjector;

    private MembersInjector<OpenEdgeErrorDialog> openEdgeErrorDialogMembersInjector;

    private MembersInjector<DialogAskUpdate> dialogAskUpdateMembersInjector;

    private MembersInjector<DialogUpdate> dialogUpdateMembersInjector;

    private MembersInjector<PaymentTypeDialog> paymentTypeDialogMembersInjector;

    private MembersInjector<ZonesDialog> zonesDialogMembersInjector;

    private MembersInjector<DispatchStatusView> dispatchStatusViewMembersInjector;

    private MembersInjector<JobListView> jobListViewMembersInjector;

    /**
     * The module must exist before initialize, because the service factories receive it.
     * initialize1 runs afterwards.
     */
    private ServiceComponentImpl() {
      this.serviceModule = new ServiceModule();
      initialize();
      initialize1();
    }

    /**
     * Wires the service providers in dependency order and then rebuilds the mirrored injectors.
     * The same null-capture rule as the outer initialize applies.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {

      // The interpreter draws on many app singletons: Dispatch, ObjectMapper, JobFactory,
      // LogSender, GpsUpdater, ChatHistory, several buses and settings. It must precede
      // Middleware, which takes it.
      this.provideMessageInterpreterProvider =
          ScopedProvider.create(
              ServiceModule_ProvideMessageInterpreterFactory.create(
                  serviceModule,
                  provideDispatchProvider,
                  provideObjectMapperProvider,
                  provideJobFactoryProvider,
                  provideLogSenderProvider,
                  provideGpsUpdaterProvider,
                  provideChatHistoryProvider,
                  provideDriverBusProvider,
                  provideZoneInfoBusProvider,
                  provideBookBusProvider,
                  provideAppSettingsProvider));

      // Middleware needs the interpreter assigned just above, plus the middleware state bus and
      // settings.
      this.provideMiddlewareProvider =
          ScopedProvider.create(
              ServiceModule_ProvideMiddlewareFactory.create(
                  serviceModule,
                  provideMiddlewareStateBusProvider,
                  provideMessageInterpreterProvider,
                  provideAppSettingsProvider));

      // The generator takes this child's middleware, so it must come after it. It shares the
      // app-wide ObjectMapper and ChatHistory.
      this.provideMessageGeneratorProvider =
          ScopedProvider.create(
              ServiceModule_ProvideMessageGeneratorFactory.create(
                  serviceModule,
                  provideMiddlewareProvider,
                  provideObjectMapperProvider,
                  provideChatHistoryProvider));

      // Assigned after the generator and middleware, which it takes. It also pulls in the
      // app-scoped LocationPump, GpsUpdater, GpsOdometer, DeviceManager and DriverSession, each
      // created on its first get().
      this.mainServiceMembersInjector =
          MainService_MembersInjector.create(
              (MembersInjector) MembersInjectors.<MainService>noOp(),
              provideDispatchProvider,
              provideMessageGeneratorProvider,
              provideMiddlewareProvider,
              provideLocationPumpProvider,
              provideGpsUpdaterProvider,
              provideGpsOdometerProvider,
              provideDeviceManagerProvider,
              provideDriverSessionProvider);

      // Same providers as the outer App injector.
      this.appMembersInjector =
          App_MembersInjector.create(
              (MembersInjector) MembersInjectors.<App>noOp(),
              provideExceptionBusProvider,
              provideGpsOdometerProvider);

      this.bootReceiverMembersInjector =
          BootReceiver_MembersInjector.create(
              (MembersInjector) MembersInjectors.<BootReceiver>noOp(), provideAppSettingsProvider);

      this.tranAirActivityMembersInjector =
          TranAirActivity_MembersInjector.create(
              (MembersInjector) MembersInjectors.<TranAirActivity>noOp(),
              provideAppSettingsProvider,
              provideLanguageSettingsProvider,
              provideLogSenderProvider,
              provideDispatchProvider,
              provideDriverBusProvider);

      // As in the outer component, StartActivity chains the child's own TranAirActivity injector
      // as its parent.
      this.startActivityMembersInjector =
          StartActivity_MembersInjector.create(
              tranAirActivityMembersInjector,
              provideAppSettingsProvider,
              provideLanguageSettingsProvider,
              provideDispatchProvider,
              provideChatHistoryProvider,
              provideVehicleStatusBusProvider,
              provideRequirementsListProvider,
              provideGpsOdometerProvider,
              provideOdometerBusProvider);

      this.settingsActivityMembersInjector =
          SettingsActivity_MembersInjector.create(
              tranAirActivityMembersInjector,
              provideAppSettingsProvider,
              provideDeviceSettingsProvider);

      this.mapActivityMembersInjector =
          MapActivity_MembersInjector.create(
              tranAirActivityMembersInjector,
              provideVehicleStatusBusProvider,
              provideBookBusProvider,
              provideDispatchProvider,
              provideAppSettingsProvider,
              provideOdometerBusProvider);

      this.paymentActivityMembersInjector =
          PaymentActivity_MembersInjector.create(
              tranAirActivityMembersInjector,
              provideDispatchProvider,
              provideJobUpdateBusProvider,
              provideAppSettingsProvider,
              provideObjectMapperProvider,
              provideHttpClientProvider);

      this.jobOfferFragmentMembersInjector =
          JobOfferFragment_MembersInjector.create(
              (MembersInjector) MembersInjectors.<JobOfferFragment>noOp(),
              provideDispatchProvider,
              provideJobStatusBusProvider);

      this.vehicleStatusFragmentMembersInjector =
          VehicleStatusFragment_MembersInjector.create(
              (MembersInjector) MembersInjectors.<VehicleStatusFragment>noOp(),
              provideVehicleStatusBusProvider);

      this.clearButtonsFragmentMembersInjector =
          ClearButtonsFragment_MembersInjector.create(
              (MembersInjector) MembersInjectors.<ClearButtonsFragment>noOp(),
              provideDispatchProvider,
              provideVehicleStatusBusProvider,
              provideLocationBusProvider,
              provideLanguageSettingsProvider,
              provideAppSettingsProvider);

      this.jobButtonsFragmentMembersInjector =
          JobButtonsFragment_MembersInjector.create(
              (MembersInjector) MembersInjectors.<JobButtonsFragment>noOp(),
              provideDispatchProvider,
              provideSelectedJobBusProvider,
              provideAppSettingsProvider,
              provideJobStatusBusProvider,
              provideLocationBusProvider,
              provideLanguageSettingsProvider);

      this.customMapFragmentMembersInjector =
          CustomMapFragment_MembersInjector.create(
              (MembersInjector) MembersInjectors.<CustomMapFragment>noOp(),
              provideLocationBusProvider,
              provideSelectedJobBusProvider,
              provideJobStatusBusProvider);

      this.chatFragmentMembersInjector =
          ChatFragment_MembersInjector.create(
              (MembersInjector) MembersInjectors.<ChatFragment>noOp(), provideChatHistoryProvider);

      this.configFragmentMembersInjector =
          ConfigFragment_MembersInjector.create(
              (MembersInjector) MembersInjectors.<ConfigFragment>noOp(),
              provideAppSettingsProvider,
              provideObjectMapperProvider,
              provideHttpClientProvider);

      this.ratingFragmentMembersInjector =
          RatingFragment_MembersInjector.create(
              (MembersInjector) MembersInjectors.<RatingFragment>noOp(),
              provideDispatchProvider,
              provideJobStatusBusProvider);

      this.softMeterDisplayFragmentMembersInjector =
          SoftMeterDisplayFragment_MembersInjector.create(
              (MembersInjector) MembersInjectors.<SoftMeterDisplayFragment>noOp(),
              provideAppSettingsProvider,
              provideSoftMeterUpdateBusProvider,
              provideSelectedJobBusProvider,
              provideJobStatusBusProvider,
              provideMeterDisplayUpdateBusProvider,
              provideWaitTimeUpdateBusProvider);

      this.jobOfferDialogMembersInjector =
          JobOfferDialog_MembersInjector.create(
              (MembersInjector) MembersInjectors.<JobOfferDialog>noOp(),
              provideDispatchProvider,
              provideJobStatusBusProvider,
              provideAppSettingsProvider);

      this.logOffDialogMembersInjector =
          LogOffDialog_MembersInjector.create(
              (MembersInjector) MembersInjectors.<LogOffDialog>noOp(), provideDispatchProvider);

      this.chatDialogMembersInjector =
          ChatDialog_MembersInjector.create(
              (MembersInjector) MembersInjectors.<ChatDialog>noOp(),
              provideAppSettingsProvider,
              provideChatHistoryProvider,
              provideDispatchProvider);

      this.ratingDialogMembersInjector =
          RatingDialog_MembersInjector.create(
              (MembersInjector) MembersInjectors.<RatingDialog>noOp(), provideDispatchProvider);

      this.dialogConfigErrorMembersInjector =
          DialogConfigError_MembersInjector.create(
              (MembersInjector) MembersInjectors.<DialogConfigError>noOp(), provideAppSettingsProvider);

      this.dialogPasswordMembersInjector =
          DialogPassword_MembersInjector.create(
              (MembersInjector) MembersInjectors.<DialogPassword>noOp(), provideAppSettingsProvider);

      this.dialogAskKioskModeMembersInjector =
          DialogAskKioskMode_MembersInjector.create(
              (MembersInjector) MembersInjectors.<DialogAskKioskMode>noOp(), provideAppSettingsProvider);

      this.dialogRunDpmMembersInjector =
          DialogRunDpm_MembersInjector.create(
              (MembersInjector) MembersInjectors.<DialogRunDpm>noOp(), provideAppSettingsProvider);

      this.openEdgeInstallDialogMembersInjector =
          OpenEdgeInstallDialog_MembersInjector.create(
              (MembersInjector) MembersInjectors.<OpenEdgeInstallDialog>noOp(),
              provideAppSettingsProvider);

      this.openEdgeNoDeviceDialogMembersInjector =
          OpenEdgeNoDeviceDialog_MembersInjector.create(
              (MembersInjector) MembersInjectors.<OpenEdgeNoDeviceDialog>noOp(),
              provideAppSettingsProvider);

      this.openEdgeErrorDialogMembersInjector =
          OpenEdgeErrorDialog_MembersInjector.create(
              (MembersInjector) MembersInjectors.<OpenEdgeErrorDialog>noOp(), provideAppSettingsProvider);

      this.dialogAskUpdateMembersInjector =
          DialogAskUpdate_MembersInjector.create(
              (MembersInjector) MembersInjectors.<DialogAskUpdate>noOp(), provideAppSettingsProvider);

      this.dialogUpdateMembersInjector =
          DialogUpdate_MembersInjector.create(
              (MembersInjector) MembersInjectors.<DialogUpdate>noOp(),
              provideHttpClientProvider,
              provideAppSettingsProvider);

      this.paymentTypeDialogMembersInjector =
          PaymentTypeDialog_MembersInjector.create(
              (MembersInjector) MembersInjectors.<PaymentTypeDialog>noOp(),
              provideDispatchProvider,
              provideAppSettingsProvider,
              provideObjectMapperProvider,
              provideHttpClientProvider);

      this.zonesDialogMembersInjector =
          ZonesDialog_MembersInjector.create(
              (MembersInjector) MembersInjectors.<ZonesDialog>noOp(),
              provideDispatchProvider,
              provideZoneInfoBusProvider);

      this.dispatchStatusViewMembersInjector =
          DispatchStatusView_MembersInjector.create(
              (MembersInjector) MembersInjectors.<DispatchStatusView>noOp(),
              provideMiddlewareStateBusProvider);

      this.jobListViewMembersInjector =
          JobListView_MembersInjector.create(
              (MembersInjector) MembersInjectors.<JobListView>noOp(),
              provideDispatchProvider,
              provideJobStatusBusProvider,
              provideJobUpdateBusProvider,
              provideSelectedJobBusProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize1() {}

    /**
     * Injects MainService using this child's service-scoped providers together with the outer
     * app-wide ones.
     */
    @Override
    public void inject(MainService service) {
      mainServiceMembersInjector.injectMembers(service);
    }
  }
}
