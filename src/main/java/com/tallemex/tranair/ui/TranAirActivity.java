/*
 * Abstract base activity that keeps the screen on and in immersive full-screen mode. It shows the
 * current driver's header in a status bar text view and turns task protection on or off from
 * configuration on each resume. onCreate injects dependencies, applies the language settings and
 * installs a listener that hides the system bars again once they appear. Between onResume and
 * onPause the activity listens on the driver bus. The options menu offers sync, log sending and,
 * in debug builds only, a forced crash.
 */
package com.tallemex.tranair.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.BuildConfig;
import com.tallemex.tranair.LanguageSettings;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.LogSender;
import com.tallemex.tranair.R;
import com.tallemex.tranair.TaskProtectorService;
import com.tallemex.tranair.config.Config;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Driver;

import javax.inject.Inject;

@SuppressLint("Registered")
public abstract class TranAirActivity extends FragmentActivity
{
    private static final String TAG = TranAirActivity.class.getSimpleName();

    @Inject AppSettings mSettings;
    @Inject LanguageSettings mLanguageSettings;
    @Inject LogSender mLogSender;
    @Inject Dispatch mDispatch;

    @Inject EventBus<Driver> mDriverBus;

    /**
     * Set to true only after fragments resume and to false on pause. isForeground therefore
     * reports false in the gap between onResume and onResumeFragments.
     */
    private boolean mForeground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getInstance().getInjector().inject(this);

        // Must follow injection, because it uses the injected mLanguageSettings.
        mLanguageSettings.updateContext(this);

        View.OnSystemUiVisibilityChangeListener visListener = new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange (int visibility) {
                // SYSTEM_UI_FLAG_VISIBLE is zero, so this matches only when every system UI flag
                // has been cleared, for example after a swipe reveals the bars.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    enableFullScreenMode();
                }
            }
        };

        enableFullScreenMode();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visListener);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
    }

    public boolean isForeground() {
        return mForeground;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a config change to task protection takes effect when the user
        // returns to the screen.
        setTaskProtection();
        mDriverBus.register(mDriverReceiver);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        mForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDriverBus.unregister(mDriverReceiver);
        mForeground = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            enableFullScreenMode();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableFullScreenMode() {
        // Below Jelly Bean only low profile is set. Newer releases add the layout and hiding
        // flags, and KitKat also adds sticky immersive mode, so the set of flags grows with the
        // API level.
        int flags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(flags);

        final int finalFlags = flags;
        // Sets the same flags a second time on a later pass of the UI thread, after work already
        // queued there has run.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().setSystemUiVisibility(finalFlags);
            }
        });
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Swallows only the IllegalArgumentException raised for an unknown receiver, so
        // unregistering twice is logged instead of crashing.
        try {
            super.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.debug(TAG, "receiver not registered", e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_common, menu);
        // The crash item is added only in debug builds, so item_crash can be chosen only there.
        if (BuildConfig.DEBUG) menu.add(Menu.NONE, R.id.item_crash, Menu.NONE, R.string.crash);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_sync:
                mDispatch.start();
                break;
            case R.id.item_crash:
                // Crashes the app on purpose; this case never reaches the return below.
                throw new RuntimeException("simulated crash");
            case R.id.item_send_log:
                mLogSender.send();
                break;
            default:
                // Unhandled items still return true below, so every item is reported as consumed
                // whatever the superclass returns.
                super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Called when the driver bus posts a driver. A null driver clears the header, and screens
     * without a status_bar_text view are skipped.
     */
    private final EventReceiver<Driver> mDriverReceiver = new EventReceiver<Driver>() {
        @Override
        public void onEvent(EventBus<Driver> eventBus, Driver driver) {
            Log.debug(TAG, "received driver");
            TextView header = (TextView)findViewById(R.id.status_bar_text);
            if (header != null) {
                header.setText((driver == null) ? "" : driver.getHeader());
            }
        }
    };

    protected void setTaskProtection() {
        Config config = mSettings.getConfig();
        // A missing config counts as disabled, so protection stays stopped until a config exists.
        if (config != null && config.isTaskProtectionEnabled()) {
            Log.debug(TAG, "startTaskProtection");
            startTaskProtection();
        } else {
            Log.debug(TAG, "stopTaskProtection");
            stopTaskProtection();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startTaskProtection() {
        // Lock task mode is used only on Lollipop and later, and only when device policy permits
        // this package. In every other case TaskProtectorService is started instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (dpm.isLockTaskPermitted(getPackageName())) {
                // Skips startLockTask when the task is already locked or pinned.
                if (!isTaskLocked()) {
                    startLockTask();
                }
            } else {
                Intent intent = new Intent(this, TaskProtectorService.class);
                startService(intent);
            }
        } else {
            Intent intent = new Intent(this, TaskProtectorService.class);
            startService(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stopTaskProtection() {
        // Stops both mechanisms, since startTaskProtection may have started either one.
        if (isTaskLocked()) stopLockTask();
        Intent intent = new Intent(this, TaskProtectorService.class);
        stopService(intent);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean isTaskLocked() {
        boolean locked = false;
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        // From Marshmallow the lock state separates locked from pinned, and both count as locked.
        // Lollipop reports only a boolean, and older releases always return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int lockState = am.getLockTaskModeState();
            locked = (lockState == ActivityManager.LOCK_TASK_MODE_LOCKED
                        || lockState == ActivityManager.LOCK_TASK_MODE_PINNED);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            locked = am.isInLockTaskMode();
        }
        return locked;
    }
}
