/*
 * Foreground, sticky service that keeps bringing the app's launcher activity to the front. A
 * Handler runnable starts the launcher intent, then reschedules itself every 3000 ms until the
 * service is destroyed.
 */
package com.tallemex.tranair;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

public class TaskProtectorService extends Service {
    
    private static final String TAG = TaskProtectorService.class.getSimpleName();

    private static final int NOTIFICATION_ID = 8234790;
    /**
     * Delay between relaunches in milliseconds; the first launch happens at once in onCreate.
     */
    private static final int INTERVAL_MS = 3000;
    
    private Runnable mRaiseTask;
    private Handler mHandler;
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate() {
        super.onCreate();
        Log.debug(TAG, "starting");
        requestForeground();
        // Created in onCreate, so the Handler binds to the main thread's Looper and every relaunch
        // runs there.
        mHandler = new Handler();
        mRaiseTask = new Runnable() {
            @Override public void run() {
                startActivity(App.newLauncherIntent(TaskProtectorService.this));
                mHandler.postDelayed(mRaiseTask, INTERVAL_MS);
            }
        };
        // Running it directly once launches right away instead of waiting a full interval first.
        mRaiseTask.run(); // calls postDelayed
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending post breaks the self-rescheduling chain; without it the runnable
        // would keep relaunching after the service is gone.
        mHandler.removeCallbacks(mRaiseTask);
        Log.debug(TAG, "stopped");
    }

    /**
     * Only logged; the relaunch loop keeps going after the task is removed, for as long as the
     * service lives.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.warn(TAG, "task removed");
    }
    
    @SuppressWarnings("deprecation")
    private void requestForeground() {
        Intent intent = App.newLauncherIntent(this);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Notification.Builder builder =
        new Notification.Builder(this)
            .setSmallIcon(R.drawable.ic_lock)
            .setContentTitle(getText(R.string.task_protector_title))
            .setWhen(System.currentTimeMillis())
            .setContentIntent(pendingIntent);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notification = builder.build();
        else // deprecated in 16
            notification = builder.getNotification();
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
