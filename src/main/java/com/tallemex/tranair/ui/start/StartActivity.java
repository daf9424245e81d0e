/*
 * StartActivity is the launch screen that gates the rest of the app. Each time its fragments
 * resume, it walks the injected Requirement list one entry at a time through checkRequirements and
 * nextRequirement, then hands off to ConfigFragment.checkConfig. onConfigSaved then turns on task
 * protection, runs the update check and runs the OpenEdge check. Once the update step finishes,
 * the main service starts and the controls appear after a 3000 ms splash delay, unless that delay
 * already ran. While the activity is resumed, vehicle status events open the map or an odometer
 * prompt, and onActivityResult passes PIN and odometer input on to Dispatch.
 */
package com.tallemex.tranair.ui.start;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.BuildConfig;
import com.tallemex.tranair.LanguageSettings;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.MainService;
import com.tallemex.tranair.R;
import com.tallemex.tranair.config.Config;
import com.tallemex.tranair.devices.drivers.GpsOdometer;
import com.tallemex.tranair.devices.drivers.OdometerReading;
import com.tallemex.tranair.dispatch.ChatHistory;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.VehicleStatus;
import com.tallemex.tranair.ui.ChatFragment;
import com.tallemex.tranair.ui.Fragments;
import com.tallemex.tranair.ui.TranAirActivity;
import com.tallemex.tranair.ui.input.NumericInputActivity;
import com.tallemex.tranair.ui.map.MapActivity;
import com.tallemex.tranair.ui.payment.OpenEdgeInstallDialog;
import com.tallemex.tranair.ui.payment.OpenEdgeNoDeviceDialog;
import com.tallemex.tranair.ui.payment.OpenEdgeResponseObject;
import com.tallemex.tranair.ui.payment.OpenEdgeUtil;
import com.tallemex.tranair.ui.settings.SettingsActivity;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.xmlpull.v1.XmlPullParserException;

public class StartActivity extends TranAirActivity
{
    private static final String TAG = StartActivity.class.getSimpleName();
    /**
     * Bundle keys for the two flags written in onSaveInstanceState and read in
     * onRestoreInstanceState, so a recreated activity neither waits through the splash again nor
     * asks about an optional update twice.
     */
    private static final String KEY_UPDATE_OFFERED = "updateOffered";
    private static final int SPLASH_DELAY_MS = 3000; // 3 seconds.
    private static final String KEY_SPLASH_DELAY_COMPLETED = "splashDelayCompleted";
    /**
     * Request codes matched in onActivityResult. They must stay distinct from each other and from
     * OpenEdgeUtil.REQUEST_CODE_EDGELINK_MOBILE_SETUP, which is also handled there.
     */
    static final int REQUEST_PIN = 1234;
    static final int REQUEST_ODOMETER = 3425;
    @Inject AppSettings mSettings;
    @Inject LanguageSettings mLanguageSettings;
    @Inject Dispatch mDispatch;
    @Inject ChatHistory mChatHistory;
    @Inject EventBus<VehicleStatus> mVehicleStatusBus;
    /**
     * Checked in list order; an empty list goes straight to onRequirementsSatisfied on the first
     * nextRequirement call.
     */
    @Inject List<Requirement> mRequirements;
    @Inject GpsOdometer mGpsOdometer;
    @Inject EventBus<OdometerReading> mOdometerBus;
    /**
     * Bound to the main looper so mSplashDelayTask runs on the UI thread; onPause removes any
     * pending run.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ConfigFragment mConfigFragment;
    /**
     * Set only when the splash task runs while in the foreground; once true, onUpdateChecked shows
     * the UI without waiting.
     */
    private boolean mSplashDelayCompleted;
    /**
     * Set when DialogAskUpdate is first shown, so later checkUpdate calls for the same version go
     * straight to onUpdateChecked; the reload-config menu item clears it.
     */
    private boolean mUpdateOffered;
    /**
     * Cursor into mRequirements that is shared between checkRequirements, which resets it, and
     * nextRequirement, which advances it.
     */
    private Iterator<Requirement> mRequirementsIterator;
    /**
     * Enables logon only for OFF; for a status other than UNKNOWN or OFF that still equals
     * Dispatch's current status, BUSY with mileage prompting opens odometer input and every other
     * such status opens the map, e.g. CLEAR starts MapActivity.
     */
    private final EventReceiver<VehicleStatus> mVehicleStatusReceiver = new EventReceiver<VehicleStatus>() {
        @Override public void onEvent(EventBus<VehicleStatus> bus, VehicleStatus vehicleStatus) {
            findViewById(R.id.logon_button).setEnabled(vehicleStatus == VehicleStatus.OFF);
            Log.debug(TAG, "vehicle status: " + vehicleStatus);
            if (vehicleStatus != mDispatch.getVehicleStatus()) {
                return;  // a sticky status dispatch has left since, as BUSY once the odometer forced CLEAR
            }
            if (vehicleStatus != VehicleStatus.UNKNOWN && vehicleStatus != VehicleStatus.OFF) {
                if (vehicleStatus == VehicleStatus.BUSY && mSettings.getConfig().promptMileage())
                    startOdometerInput();
                else {
                    Intent intent = new Intent(StartActivity.this, MapActivity.class);
                    startActivity(intent);
                }
            }
        }
    };
    /**
     * Any change reported by LanguageSettings rebuilds the activity; it is registered only between
     * onResume and onPause.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mLocaleListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            recreate();
        }
    };
    /**
     * The foreground guard leaves the flag false if the task fires after the activity has left, so
     * the next onUpdateChecked posts the delay again.
     */
    private final Runnable mSplashDelayTask = new Runnable() {
        @Override public void run() {
            if (isForeground()) {
                mSplashDelayCompleted = true;
                showUi();
            }
        }
    };
    /**
     * Created in onCreate before injection; it is used only for the installed-app check in
     * checkForOpenEdge.
     */
    private OpenEdgeUtil mOpenEdgeUtil;
    /**
     * These two flags alternate: each dialog shows once per state, and each branch clears the
     * other flag so an uninstall or reinstall shows the matching dialog again. They are not saved
     * across recreation.
     */
    private boolean mCheckedForOpenEdgeInstallation;
    private boolean mCheckedForOpenEdgeSupported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super so the lifecycle trace names this method first.
        log();
        super.onCreate(savedInstanceState);

        mOpenEdgeUtil = new OpenEdgeUtil(this);
        setContentView(R.layout.activity_start);
        // Injected fields stay null until this call, so it must come before mLanguageSettings is
        // used on the next line.
        App.getInstance().getInjector().inject(this);
        mLanguageSettings.populateSpinner((Spinner) findViewById(R.id.locale_spinner));
        mConfigFragment = Fragments.getOrAdd(this, ConfigFragment.class);
        Fragments.getOrAdd(this, ChatFragment.class);
        // Logon starts with the safety agreement dialog rather than going to Dispatch directly.
        findViewById(R.id.logon_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                DialogSafetyAgreement.show(StartActivity.this);
            }
        });

        // LayoutTransition needs API 11 and the CHANGING type needs API 16; it animates the root
        // when showUi reveals the hidden layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LayoutTransition transition = new LayoutTransition();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                transition.enableTransitionType(LayoutTransition.CHANGING);
            ViewGroup root = (ViewGroup) findViewById(R.id.root);
            root.setLayoutTransition(transition);
        }
    }

    @Override
    protected void onResume() {
        log();
        super.onResume();
        Log.debug(TAG, "onResume");
        // Status-driven navigation is active only while the activity is resumed; onPause
        // unregisters it.
        mVehicleStatusBus.register(mVehicleStatusReceiver);
        mLanguageSettings.addChangeListener(mLocaleListener);
    }

    /**
     * Acts only when the configured payment processor is non-null and equals "OpenEdge" ignoring
     * case. Example: app missing on first call shows the install dialog and sets the flags to
     * (true, false); a repeat call while it is still missing does nothing; after installation the
     * no-device dialog shows once and the flags become (false, true).
     */
    public void checkForOpenEdge(){
        if (mSettings.getConfig().getPaymentProcessor() != null &&
                mSettings.getConfig().getPaymentProcessor().equalsIgnoreCase("OpenEdge")) {
            if (!mOpenEdgeUtil.isOpenEdgeAppInstalled()) {
                if (!mCheckedForOpenEdgeInstallation) {
                    OpenEdgeInstallDialog.show(this);
                    mCheckedForOpenEdgeInstallation = true;
                    mCheckedForOpenEdgeSupported = false;
                }
            } else if (!mCheckedForOpenEdgeSupported) {
                mCheckedForOpenEdgeSupported = true;
                mCheckedForOpenEdgeInstallation = false;
                OpenEdgeNoDeviceDialog.show(this);
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        log();
        super.onResumeFragments();
        // Restarts the whole requirement chain from the first entry on every resume, e.g. after
        // returning from settings.
        checkRequirements();
    }

    @Override
    protected void onPause() {
        log();
        super.onPause();
        // Cancels a pending splash run; mSplashDelayCompleted stays false, so the delay restarts
        // on the next pass through onUpdateChecked.
        mHandler.removeCallbacks(mSplashDelayTask);
        mVehicleStatusBus.unregister(mVehicleStatusReceiver);
        mLanguageSettings.removeChangeListener(mLocaleListener);
    }

    private void startOdometerInput() {
        Log.debug(TAG, "startOdometerInput");
        // Asks for a visible entry of 1 to 20 digits; the result returns under REQUEST_ODOMETER.
        Intent intent = new Intent(this, NumericInputActivity.class);
        intent.putExtra(NumericInputActivity.EXTRA_HINT_ID, R.string.hint_odometer);
        intent.putExtra(NumericInputActivity.EXTRA_HIDE_INPUT, false);
        intent.putExtra(NumericInputActivity.EXTRA_MIN_DIGITS, 1);
        intent.putExtra(NumericInputActivity.EXTRA_MAX_DIGITS, 20);
        startActivityForResult(intent, REQUEST_ODOMETER);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        log();
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SPLASH_DELAY_COMPLETED, mSplashDelayCompleted);
        outState.putBoolean(KEY_UPDATE_OFFERED, mUpdateOffered);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        log();
        super.onRestoreInstanceState(savedInstanceState);
        mSplashDelayCompleted = savedInstanceState.getBoolean(KEY_SPLASH_DELAY_COMPLETED, false);
        mUpdateOffered = savedInstanceState.getBoolean(KEY_UPDATE_OFFERED, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch returns true, including the default after delegating to super.
        switch (item.getItemId()) {
            case R.id.item_settings:
                startSettingsWithPassword();
                break;
            case R.id.item_reload_config:
                // The main service is stopped before the config reloads, and mUpdateOffered is
                // cleared so a new version can be offered again.
                stopMainService();
                mUpdateOffered = false;
                mConfigFragment.updateConfig(true);
                break;
            case R.id.item_exit:
                exitWithPassword();
                break;
            default:
                super.onOptionsItemSelected(item);
                break;
        }
        return true;
    }

    ConfigFragment getConfigFragment() {
        return mConfigFragment;
    }

    void startSettingsWithPassword() {
        // Debug builds open settings without the password dialog.
        if (BuildConfig.DEBUG) {
            startSettings();
        } else {
            DialogSettingsPassword.show(this);
        }
    }

    void startSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        // Task protection and the main service are stopped before settings opens.
        startWithoutServices(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.debug(TAG, "requestCode: " + requestCode);
        Log.debug(TAG, "resultCode: " + resultCode);
        switch (requestCode) {
            // Scans every extra in the OpenEdge setup result; the "response" extra is parsed as
            // SetUp XML and its message is toasted, and parse or IO errors are printed and the
            // scan continues.
            case OpenEdgeUtil.REQUEST_CODE_EDGELINK_MOBILE_SETUP:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        for (String key : bundle.keySet()) {
                            Object value = bundle.get(key);

                            if (key.equalsIgnoreCase("response")) {
                                try {
                                    OpenEdgeResponseObject openEdgeResponseObject =
                                            OpenEdgeUtil.parseSetUpXMLResponse(value.toString(), "SetUp");
                                    Toast.makeText(this, openEdgeResponseObject.getResponseMessage(),
                                            Toast.LENGTH_LONG).show();
                                } catch (XmlPullParserException
                                        e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                            if (value != null)
                                android.util.Log.d(TAG, "key: " + key + " value: " + value.toString());
                        }
                    }
                }
                break;
            // Only RESULT_OK passes the entered PIN to Dispatch.logOn; a cancel leaves the vehicle
            // logged off.
            case REQUEST_PIN:
                if (resultCode == RESULT_OK) {
                    String pin = data.getStringExtra(NumericInputActivity.EXTRA_INPUT);
                    mDispatch.logOn(pin);
                }
            break;
            case REQUEST_ODOMETER:
                if (resultCode == RESULT_OK) {
                    // The entered digits are parsed with Double.valueOf before broadcast, while
                    // Dispatch receives the raw string.
                    String odometer = data.getStringExtra(NumericInputActivity.EXTRA_INPUT);
                    // Order matters: the reading is broadcast and sent to dispatch before the
                    // status is forced to CLEAR, which opens the map.
                    mOdometerBus.broadcast(new OdometerReading(Double.valueOf(odometer), true));
                    mDispatch.logOnOdometerReading(odometer);
                    mDispatch.forceStatus(VehicleStatus.CLEAR);
                }
                break;
        }
    }

    private void startMainService() {
        Intent intent = new Intent(this, MainService.class);
        startService(intent);
    }

    private void stopMainService() {
        Intent intent = new Intent(this, MainService.class);
        stopService(intent);
    }

    /**
     * Used both before opening settings and on exit.
     */
    void stopServices() {
        stopTaskProtection();
        stopMainService();
    }

    void startWithoutServices(Intent intent) {
        stopServices();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same password gate as the Exit menu item.
        exitWithPassword();
    }

    private void exitWithPassword() {
        // Exits directly in debug builds or when the config disables task protection; otherwise
        // the exit password dialog decides.
        if (BuildConfig.DEBUG || !mSettings.getConfig().isTaskProtectionEnabled()) {
            exit();
        } else {
            DialogExitPassword.show(this);
        }
    }

    /**
     * Clears the log and chat history before finishing, after stopping both services.
     */
    void exit() {
        stopServices();
        Log.clear();
        mChatHistory.clear();
        finish();
    }

    void checkRequirements() {
        log();
        // A fresh iterator replaces any pass still in progress.
        mRequirementsIterator = mRequirements.iterator();
        nextRequirement();
    }

    void nextRequirement() {
        log();
        // When the activity is not in the foreground, the chain stops here and restarts at the
        // next onResumeFragments.
        if (isForeground()) {
            if (mRequirementsIterator.hasNext()) {
                Requirement requirement = mRequirementsIterator.next();
                // The chain advances only when nextRequirement is called again after this check.
                requirement.check(this);
            } else {
                onRequirementsSatisfied();
            }
        }
    }

    private void onRequirementsSatisfied() {
        log();
        // Package-visible onConfigSaved is where the flow continues after the config step.
        mConfigFragment.checkConfig();
    }

    void onConfigSaved() {
        // Ignored when not in the foreground; the next resume replays requirements and config,
        // which brings the flow back here.
        if (isForeground()) {
            setTaskProtection();
            checkUpdate();
            checkForOpenEdge();
        }
    }

    private void checkUpdate() {
        Config config = mSettings.getConfig();
        Log.debug(TAG, "is different version: " + config.isDifferentVersion() + " update version: " + config.getUpdateVersion());
        // A release build with forced update shows DialogUpdate and stops here. Otherwise a new
        // version is asked about once, e.g. first pass shows DialogAskUpdate and a later pass with
        // mUpdateOffered true continues. The same version continues at once.
        if (config.isDifferentVersion()) {
            if (!BuildConfig.DEBUG && mSettings.getConfig().getForceUpdate()) {
                DialogUpdate.show(this);
            } else if (mUpdateOffered) {
                onUpdateChecked();
            } else {
                mUpdateOffered = true;
                DialogAskUpdate.show(this);
            }
        } else {
            onUpdateChecked();
        }
    }

    /**
     * Starts the main service on each pass, then shows the UI at once or after SPLASH_DELAY_MS.
     */
    void onUpdateChecked() {
        startMainService();
        if (mSplashDelayCompleted)
            showUi();
        else
            mHandler.postDelayed(mSplashDelayTask, SPLASH_DELAY_MS);
    }

    private void showUi() {
        findViewById(R.id.fake_status_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.controls_layout).setVisibility(View.VISIBLE);
        // The string resource holds {APP_VERSION} and {UNIT_ID} placeholders, which are replaced
        // with the build version name and the configured unit id.
        String info = getString(R.string.version_and_unit_info);
        info = info.replace("{APP_VERSION}", BuildConfig.VERSION_NAME);
        info = info.replace("{UNIT_ID}", mSettings.getUnitId());
        ((TextView) findViewById(R.id.info_text)).setText(info);
    }

    private void log() {
        if (BuildConfig.DEBUG) {
            StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
            // On Android the trace begins with the VM and Thread.getStackTrace frames, then log
            // itself, so index 3 is the calling method; the length check avoids an out-of-range
            // index.
            if (stackElements.length >= 4) Log.debug("lifecycle", this + "#" + stackElements[3].getMethodName());
        }
    }

    /**
     * Builds but does not show the dialog; the caller must call show(). The positive button's
     * listener is empty, so either button only dismisses it.
     */
    private AlertDialog
    displayDeviceInformationDialog(String currentDeviceInformation) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Current OpenEdge Details");
        dialogBuilder.setMessage("This is your current device information: " + currentDeviceInformation);

        //set Buttons for the Dialog
        dialogBuilder.setPositiveButton(
                R.string.install,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });


        dialogBuilder.setNegativeButton(android.R.string.cancel, null);

        return dialogBuilder.create();

    }

}
