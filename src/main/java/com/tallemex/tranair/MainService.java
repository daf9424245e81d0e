/*
 * Foreground, sticky Android service that spans the app's running lifetime. On creation it goes
 * foreground, gets its collaborators injected, switches on dispatch, GPS updates, the location
 * pump, the middleware connection, devices and the driver session, then opens the launcher
 * activity. Destruction turns those parts off again.
 */
package com.tallemex.tranair;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.tallemex.tranair.devices.DeviceManager;
import com.tallemex.tranair.devices.drivers.GpsOdometer;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.GpsUpdater;
import com.tallemex.tranair.dispatch.MessageGenerator;
import com.tallemex.tranair.dispatch.Middleware;
import com.tallemex.tranair.session.DriverSession;

import javax.inject.Inject;

public class MainService extends Service {

    private static final int NOTIFICATION_ID = 8234789;
    
    @Inject Dispatch        mDispatch;
    @Inject MessageGenerator    mGenerator;
    @Inject Middleware      mMiddleware;
    @Inject LocationPump    mLocationPump;
    @Inject GpsUpdater      mGpsUpdater;
    @Inject GpsOdometer     mGpsOdometer;
    @Inject DeviceManager   mDeviceManager;
    @Inject DriverSession   mDriverSession;
    
    @Override
    public void onCreate() {
        super.onCreate();
        requestForeground();
        // Injected fields stay null until this call, so nothing injected may be used before it.
        App.getInstance().getInjector().newServiceComponent().inject(this);
        // Dispatch is handed the generator before the GPS, location, middleware and device parts
        // are enabled.
        mDispatch.onMainServiceCreated(mGenerator);
        mGpsUpdater.enable();
        mLocationPump.enable();
        mMiddleware.connect();
        mDeviceManager.enable();
        mDriverSession.enable();
        Intent intent = App.newLauncherIntent(this);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mostly mirrors onCreate in reverse order, except the driver session, which is
        // enabled last and also disabled last.
        mDeviceManager.disable();
        mMiddleware.disconnect();
        mLocationPump.disable();
        mGpsUpdater.disable();
        mDispatch.onMainServiceDestroyed();
        mDriverSession.disable();      
    }

    /**
     * Builds a notification that reopens the launcher when tapped and pins the service to the
     * foreground with it; build() is used from API 16 on, getNotification() below that.
     */
    @SuppressWarnings("deprecation")
    private void requestForeground() {
        Intent intent = App.newLauncherIntent(this);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Notification.Builder builder =
        new Notification.Builder(this)
            .setSmallIcon(R.drawable.ic_taxi)
            .setContentTitle(getText(R.string.main_service_title))
            .setWhen(System.currentTimeMillis())
            .setContentIntent(pendingIntent);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notification = builder.build();
        else // deprecated in 16
            notification = builder.getNotification();
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Binding is not supported; the service can only be started.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it, in which case
     * onCreate runs again and the intent passed here may be null.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
