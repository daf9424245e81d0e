/*
 * Application entry point that builds the Dagger component and injects its own exception bus and
 * GPS odometer. It logs exceptions published on that bus and enables the odometer at startup,
 * disabling it again in onTerminate. Other components reach the injector through the static
 * instance.
 */
package com.tallemex.tranair;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.splunk.mint.Mint;
import com.tallemex.tranair.dagger.AppComponent;
import com.tallemex.tranair.dagger.AppModule;
import com.tallemex.tranair.dagger.DaggerAppComponent;
import com.tallemex.tranair.devices.drivers.GpsOdometer;
import com.tallemex.tranair.ui.start.StartActivity;

import javax.inject.Inject;

public class App extends Application {
	private static final String TAG = App.class.getSimpleName();

	private static App gInstance;

	private AppComponent mAppComponent;

	@Inject EventBus<Exception> mExceptionBus;

	@Inject GpsOdometer mOdometer;

	private final EventReceiver<Exception> mExceptionReceiver = new EventReceiver<Exception>() {
		@Override
		public void onEvent(EventBus<Exception> bus, Exception e) {
			Log.warn(TAG, "exception from event receiver", e);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		Mint.initAndStartSession(this, "MINT_API_KEY");
		mAppComponent = DaggerAppComponent.builder()
			.appModule(new AppModule(this))
			.build();
		// Injection must come before the next two lines, which use the injected bus and odometer.
		mAppComponent.inject(this);
		mExceptionBus.register(mExceptionReceiver);
		enableGpsOdometer();
		// Assigned last, so getInstance returns null until onCreate has finished.
		gInstance = this;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		mOdometer.disable();
	}

	public static App getInstance() {
		return gInstance;
	}

	public AppComponent getInjector() {
		return mAppComponent;
	}

	public static Intent newLauncherIntent(Context context) {
		Intent intent = new Intent(context, StartActivity.class);
		// NEW_TASK is required when starting an activity from a non-activity context, such as a
		// broadcast receiver.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		return intent;
	}

	public void enableGpsOdometer() {
		mOdometer.enable();
	}

	public String getOdometerReading() {
		return String.valueOf(mOdometer.getRunningOdometer());
	}

	public GpsOdometer getGpsOdometer() {
		return mOdometer;
	}
}
