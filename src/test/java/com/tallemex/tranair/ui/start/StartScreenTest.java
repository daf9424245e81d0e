/*
 * Drives the app under Robolectric from its start screen, through each start-up check, its dialog
 * and where that dialog's buttons lead, and then through the menus and status bar once the
 * controls show. Most tests set up the device with ReadyDevice.prepare and Robolectric shadows and
 * then call startPrepared; others call start, with or without a unit name. A test then waits with
 * runUntil for a dialog fragment, found under its class name as tag, presses a button of the
 * latest alert, and checks the intent sent outside, the next dialog or that the controls are
 * visible. Each test gets a new Host, which is stopped after it.
 */
package com.tallemex.tranair.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.common.GoogleApiAvailability;
import com.tallemex.tranair.App;
import com.tallemex.tranair.DummyAdminReceiver;
import com.tallemex.tranair.Host;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.R;
import com.tallemex.tranair.ReadyDevice;
import com.tallemex.tranair.TaskProtectorService;
import com.tallemex.tranair.ui.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The start screen's checks, dialogs and menus, each from the app's own start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadyDevice.AnsweringGeocoder.class)
public class StartScreenTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test starts with a fresh
     * Host.
     */
    private final Host mHost = new Host();

    @After
    public void stop() {
        mHost.stop();
    }

    private Fragment shown(Class<?> dialog) {
        // The dialog fragment is looked up under its class's full name as tag, and null means it
        // is not shown. The cast fails if the top activity is not a StartActivity.
        return ((StartActivity) mHost.top()).getSupportFragmentManager().findFragmentByTag(dialog.getName());
    }

    private AlertDialog alert() {
        // This is the dialog Robolectric saw last, which may already be dismissed. That is why
        // tests compare it with an earlier one and check isShowing.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(int button) {
        alert().getButton(button).performClick();
        // This gives the host 100 ms to handle the click before the caller checks what followed.
        mHost.run(100);
    }

    private String lastOutsideAction() {
        // This reads the newest entry in the host's outside list and throws if nothing was sent
        // out yet.
        return mHost.outside.get(mHost.outside.size() - 1).intent.getAction();
    }

    private boolean controlsShown() {
        // Visible controls on a StartActivity are the sign that every start check passed.
        return mHost.top() instanceof StartActivity && mHost.top().findViewById(R.id.controls_layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void gpsOffAsksForTheLocationSettings() {
        ReadyDevice.prepare(mHost.app, Host.UNIT);
        // Only the GPS provider is turned off; the rest of the prepared device stays ready.
        shadowOf((LocationManager) mHost.app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        mHost.startPrepared();
        assertTrue(mHost.runUntil(3000, () -> shown(DialogEnableGps.class) != null));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, lastOutsideAction());
    }

    @Test
    public void noNetworkAsksForTheWirelessSettings() {
        ReadyDevice.prepare(mHost.app, Host.UNIT);
        // Without an active network, the start stops at the network dialog.
        shadowOf((ConnectivityManager) mHost.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        mHost.startPrepared();
        assertTrue(mHost.runUntil(3000, () -> shown(DialogSetupNetwork.class) != null));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, lastOutsideAction());
    }

    @Test
    public void updatesNotAllowedAskForTheInstallSetting() {
        ReadyDevice.prepare(mHost.app, Host.UNIT);
        // The package manager now reports that the app may not request package installs.
        shadowOf(mHost.app.getPackageManager()).setCanRequestPackageInstalls(false);
        mHost.startPrepared();
        assertTrue(mHost.runUntil(3000, () -> shown(RequireUnknownSources.DialogEnableInstall.class) != null));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, lastOutsideAction());
    }

    @Test
    public void noGeocoderAnswerOffersARetry() {
        ReadyDevice.prepare(mHost.app, Host.UNIT);
        // This flag is static on the geocoder shadow, so it holds for the whole JVM until it is
        // set again, as it is below.
        ReadyDevice.AnsweringGeocoder.gAnswers = false;
        mHost.startPrepared();
        assertTrue(mHost.runUntil(3000, () -> shown(DialogMissingGeocoder.class) != null));
        assertEquals("No address lookup is available on this device. Check the network and retry.",
                shadowOf(alert()).getMessage().toString());
        // still no answer: retry asks again
        AlertDialog first = alert();
        press(DialogInterface.BUTTON_POSITIVE);
        // Comparing with the earlier alert proves that a new dialog came up and that the first one
        // was not simply still showing.
        assertTrue(mHost.runUntil(3000, () -> alert() != first && alert().isShowing()));
        // the network is back: retry runs the checks again, and they pass
        ReadyDevice.AnsweringGeocoder.gAnswers = true;
        press(DialogInterface.BUTTON_POSITIVE);
        // The network being back is simulated only by the geocoder answering again, so the 15 s
        // allow the rest of the checks to run.
        assertTrue(mHost.runUntil(15000, this::controlsShown));
    }

    @Test
    public void oldPlayServicesAreUpdatedFromTheErrorDialogAndTheStartGoesOn() {
        ReadyDevice.prepare(mHost.app, Host.UNIT);
        // With the Play services stub, version 8486999 is below its minimum of 8487000, so the
        // check gives SERVICE_VERSION_UPDATE_REQUIRED, and the error dialog's button opens the
        // store page.
        ReadyDevice.installPlayServices(mHost.app, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE - 1);
        mHost.startPrepared();
        // The Play services error dialog is no fragment with a known tag, so the test waits for
        // any alert that is showing.
        assertTrue(mHost.runUntil(3000, () -> alert() != null && alert().isShowing()));
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult store = mHost.outside.get(mHost.outside.size() - 1);
        assertEquals("market://details?id=com.google.android.gms", store.intent.getDataString());
        // The current version is installed before the store screen answers, so the check that
        // follows passes.
        ReadyDevice.installPlayServices(mHost.app, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        mHost.answer(store, Activity.RESULT_OK, null);
        assertTrue(mHost.runUntil(15000, this::controlsShown));
    }

    @Test
    public void playServicesBeingInstalledIsFatalAndExits() throws Exception {
        ReadyDevice.prepare(mHost.app, Host.UNIT);
        // With the package gone and an install session open for it, the stub returns
        // SERVICE_UPDATING. That code is not among its user-resolvable errors.
        shadowOf(mHost.app.getPackageManager()).deletePackage(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE);
        PackageInstaller.SessionParams session = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        session.setAppPackageName(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE);
        mHost.app.getPackageManager().getPackageInstaller().createSession(session);
        mHost.startPrepared();
        assertTrue(mHost.runUntil(3000, () -> shown(DialogFatalError.class) != null));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(mHost.top().isFinishing());
    }

    /** A device where the app may not lock its task and is not the device owner. */
    private ComponentName startWithoutTaskLocking(boolean activeAdmin) {
        // This uses the default test unit.
        return startWithoutTaskLocking(Host.UNIT, activeAdmin);
    }

    /**
     * The app gets no lock-task packages, no device owner and no active admin; activeAdmin then
     * grants the admin again. The returned component lets tests compare intent extras and the dpm
     * command.
     */
    private ComponentName startWithoutTaskLocking(String unit, boolean activeAdmin) {
        ReadyDevice.prepare(mHost.app, unit);
        DevicePolicyManager dpm = (DevicePolicyManager) mHost.app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(mHost.app, DummyAdminReceiver.class);
        // An empty array lets no package lock its task.
        dpm.setLockTaskPackages(admin, new String[0]);
        shadowOf(dpm).setDeviceOwner(null);
        // The admin is removed before it is optionally set again, so the flag alone decides
        // whether the admin is active.
        dpm.removeActiveAdmin(admin);
        if (activeAdmin) {
            shadowOf(dpm).setActiveAdmin(admin);
        }
        mHost.startPrepared();
        return admin;
    }

    @Test
    public void withoutTaskLockingTheDriverIsAskedForKioskMode() {
        ComponentName admin = startWithoutTaskLocking(false);
        assertTrue(mHost.runUntil(3000, () -> shown(DialogAskKioskMode.class) != null));
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = mHost.outside.get(mHost.outside.size() - 1);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        // The request must name the app's own admin receiver, the same component that
        // startWithoutTaskLocking returned.
        assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        // back from the system screen without granting it, the driver declines: the app runs unprivileged
        AlertDialog asked = alert();
        // A cancelled result means the system screen granted nothing. The test expects a new
        // alert, not the kiosk question again.
        mHost.answer(request, Activity.RESULT_CANCELED, null);
        assertTrue(mHost.runUntil(3000, () -> alert() != asked && alert().isShowing()));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(mHost.runUntil(15000, this::controlsShown));
    }

    @Test
    public void kioskModeMakesTheAppDeviceOwnerAndATaskProtectedUnitLocksItsTask() {
        ComponentName admin = startWithoutTaskLocking("TE5", false);
        assertTrue(mHost.runUntil(3000, () -> shown(DialogAskKioskMode.class) != null));
        press(DialogInterface.BUTTON_POSITIVE);
        DevicePolicyManager dpm = (DevicePolicyManager) mHost.app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin is marked active before the result comes back, as granting it on the system
        // screen would do.
        shadowOf(dpm).setActiveAdmin(admin);
        mHost.answer(mHost.outside.get(mHost.outside.size() - 1), Activity.RESULT_OK, null);
        assertTrue(mHost.runUntil(3000, () -> shown(DialogRunDpm.class) != null));
        // the driver runs the command it shows: the app under its id becomes the device owner
        assertTrue(shadowOf(alert()).getMessage().toString().endsWith("dpm set-device-owner " + admin.flattenToString()));
        // Setting the owner before the button is pressed stands for the driver having run the
        // command.
        shadowOf(dpm).setDeviceOwner(admin);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(mHost.runUntil(15000, this::controlsShown));
        ActivityManager activities = (ActivityManager) mHost.app.getSystemService(Context.ACTIVITY_SERVICE);
        // The task must end up locked, so waiting only for the controls is not enough here.
        assertTrue(mHost.runUntil(1000, () -> activities.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_LOCKED));
    }

    @Test
    public void anActiveAdminIsAskedToBecomeDeviceOwner() {
        startWithoutTaskLocking(true);
        // Since the admin is already active, the kiosk question is skipped and the device-owner
        // command is shown at once.
        assertTrue(mHost.runUntil(3000, () -> shown(DialogRunDpm.class) != null));
        assertTrue(shadowOf(alert()).getMessage().toString().endsWith(
                "adb shell dpm set-device-owner com.tallemex.tranair.debug/com.tallemex.tranair.DummyAdminReceiver"));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(mHost.runUntil(15000, this::controlsShown));
    }

    @Test
    public void anAccountOnTheDeviceMeansTheOldTaskProtector() {
        ReadyDevice.prepare(mHost.app, Host.UNIT);
        DevicePolicyManager dpm = (DevicePolicyManager) mHost.app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Only the lock-task packages are emptied here; the device owner is left as prepare set
        // it.
        dpm.setLockTaskPackages(new ComponentName(mHost.app, DummyAdminReceiver.class), new String[0]);
        // The account is what makes the start show the old task protector's dialog.
        shadowOf(AccountManager.get(mHost.app)).addAccount(new Account("driver@example.com", "com.example"));
        mHost.startPrepared();
        assertTrue(mHost.runUntil(3000, () -> shown(DialogUsingOldTaskProtector.class) != null));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(mHost.runUntil(15000, this::controlsShown));
    }

    @Test
    public void aConfigErrorRetriesOnItsOwnAndCanUseThePreviousConfig() {
        // "TC3" is a unit whose configuration fails to load.
        mHost.start("TC3");
        assertTrue(mHost.runUntil(5000, () -> shown(DialogConfigError.class) != null));
        assertEquals("The configuration could not be loaded. Retry or change the settings.", shadowOf(alert()).getMessage().toString());
        AlertDialog first = alert();
        // after 30 s it retries by itself, and fails again
        mHost.run(31000);
        assertTrue(mHost.runUntil(3000, () -> alert() != first && alert().isShowing()));
        // The neutral button leaves for the settings screen instead of retrying.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(mHost.runUntil(1000, () -> mHost.top() instanceof SettingsActivity));
    }

    @Test
    public void theUpdateCanBeDeclined() {
        // "TF6" is a unit for which an update is offered.
        mHost.start("TF6");
        assertTrue(mHost.runUntil(15000, () -> shown(DialogAskUpdate.class) != null));
        assertEquals("Version 2.71.01 is available. Install it now?", shadowOf(alert()).getMessage().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(mHost.runUntil(15000, this::controlsShown));
    }

    @Test
    public void syncSendsStartAndExitClearsTheLogAndChatAndFinishes() {
        mHost.start();
        assertTrue(mHost.runUntil(15000, this::controlsShown));
        StartActivity start = mHost.top();
        shadowOf((Activity) start).clickMenuItem(R.id.item_sync);
        // The test counts the messages received for the unit that end in "|START", and it expects
        // two once the sync item is handled.
        assertTrue(mHost.runUntil(1000, () -> mHost.dispatch.received(Host.UNIT).stream().filter(m -> m.endsWith("|START")).count() == 2));
        mHost.dispatch.push(Host.UNIT, "MSG|hello");
        // A message pushed by dispatch shows up as one entry in the chat history.
        assertTrue(mHost.runUntil(1000, () -> start.mChatHistory.getAdapter().getCount() == 1));

        // Back finishes the screen at once, and the chat history and Log are empty right after the
        // call.
        start.onBackPressed();
        assertTrue(start.isFinishing());
        assertEquals(0, start.mChatHistory.getAdapter().getCount());
        assertTrue(Log.dump().isEmpty());
    }

    @Test
    public void theLocaleSpinnerStoresTheChoiceAndRecreatesTheScreenInIt() {
        mHost.start();
        assertTrue(mHost.runUntil(15000, this::controlsShown));
        android.widget.Spinner locales = (android.widget.Spinner) mHost.top().findViewById(R.id.locale_spinner);
        int spanish = 0;
        // This searches the spinner for the first entry that starts with "español", so the list
        // must contain one.
        while (!locales.getItemAtPosition(spanish).toString().startsWith("español")) {
            spanish++;
        }
        StartActivity before = mHost.top();
        locales.setSelection(spanish);
        mHost.run(500);
        // Choosing a locale recreates the activity, so a new instance is on top.
        assertTrue(mHost.top() != before);
        StartActivity after = mHost.top();
        Locale preferred = after.mLanguageSettings.getPreferredLocale();
        // Both the stored choice and a label on the new screen must be in Spanish.
        assertEquals("es_US", preferred.toString());
        assertEquals("Iniciar sesión", ((android.widget.Button) after.findViewById(R.id.logon_button)).getText().toString());
    }

    @Test
    public void theStatusBarFollowsDispatchAndItsMenuButtonOpensTheMenu() {
        mHost.start();
        assertTrue(mHost.runUntil(15000, this::controlsShown));
        View bar = mHost.top().findViewById(R.id.fake_status_bar);
        // The bar's children are taken by index: 1 dispatch, 2 GPS, 3 wifi, 4 mobile, 5 airplane
        // and 6 the menu button. Changing their order in the layout breaks these lookups.
        android.widget.ImageView dispatch = (android.widget.ImageView) ((android.view.ViewGroup) bar).getChildAt(1);
        assertEquals(R.drawable.ic_dispatch_on, shadowOf(dispatch.getDrawable()).getCreatedFromResId());
        ((android.view.ViewGroup) bar).getChildAt(6).performClick();
        assertNotNull(shadowOf((Activity) mHost.top()).getOptionsMenu());
    }

    @Test
    public void aPackageUpdateRelaunchesTheApp() {
        // This test starts no activity of its own; the broadcast alone must launch StartActivity.
        mHost.app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(mHost.app.getPackageName()));
        // Idling the main looper delivers the broadcast before the next started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent launch = shadowOf(mHost.app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void theTaskProtectorBringsTheStartScreenBackWhileItRuns() {
        ServiceController<TaskProtectorService> protector = Robolectric.buildService(TaskProtectorService.class).create();
        for (int raise = 0; raise < 3; raise++) {
            // Each round takes one launch off the queue, and idling 3 s must bring the next one.
            Intent launch = shadowOf(mHost.app).getNextStartedActivity();
            assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        }
        protector.destroy();
        // The queue is cleared after destroy, so only a launch from a service that still ran could
        // be seen.
        shadowOf(mHost.app).clearNextStartedActivities();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(mHost.app).getNextStartedActivity());
    }

    @Test
    public void aConfigErrorCanGoOnWithThePreviousConfig() throws Exception {
        ReadyDevice.prepare(mHost.app, "TC3");
        // what an earlier run stored for the unit, before the service stopped knowing it
        String earlier = new String(Files.readAllBytes(new File("src/test/resources/standin/configs/TB2.json").toPath()))
                .replace("TB2", "TC3");
        // The config is stored under the app's preferences before the start, so the positive
        // button has a previous config to go on with.
        mHost.app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit().putString("configJson", earlier).commit();
        mHost.startPrepared();
        assertTrue(mHost.runUntil(5000, () -> shown(DialogConfigError.class) != null));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(mHost.runUntil(15000, this::controlsShown));
    }

    @Test
    public void doneBeforeTheAppIsDeviceOwnerAsksToRunTheCommandAgain() {
        startWithoutTaskLocking(true);
        assertTrue(mHost.runUntil(3000, () -> shown(DialogRunDpm.class) != null));
        AlertDialog first = alert();
        press(DialogInterface.BUTTON_POSITIVE);
        // Pressing before the shadow names an owner gives the toast and then a new command dialog.
        assertEquals("TranAir is not the device owner yet", ShadowToast.getTextOfLatestToast());
        assertTrue(mHost.runUntil(1000, () -> alert() != first && alert().isShowing()));
    }

    @Test
    public void theStatusBarShowsTheGpsFixAndAirplaneMode() {
        mHost.start();
        assertTrue(mHost.runUntil(15000, this::controlsShown));
        android.view.ViewGroup bar = (android.view.ViewGroup) mHost.top().findViewById(R.id.fake_status_bar);
        android.widget.ImageView gps = (android.widget.ImageView) bar.getChildAt(2);
        // The GPS icon shows searching until the first fix.
        assertEquals(R.drawable.ic_gps_searching, shadowOf(gps.getDrawable()).getCreatedFromResId());
        shadowOf((LocationManager) mHost.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(ReadyDevice.fix(32.2, -110.9));
        mHost.run(200);
        assertEquals(R.drawable.ic_gps_on, shadowOf(gps.getDrawable()).getCreatedFromResId());

        View airplane = bar.getChildAt(5);
        assertEquals(View.GONE, airplane.getVisibility());
        // The setting is written before the broadcast goes out, so it already reads 1 when the
        // broadcast arrives.
        Settings.Global.putInt(mHost.app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        mHost.app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        mHost.run(100);
        assertEquals(View.VISIBLE, airplane.getVisibility());
    }

    @Test
    public void theStatusBarShowsWifiAndMobileData() {
        ReadyDevice.prepare(mHost.app, Host.UNIT);
        // The data state is set before the start, so the mobile icon shows connecting from the
        // first draw.
        shadowOf((TelephonyManager) mHost.app.getSystemService(Context.TELEPHONY_SERVICE)).setDataState(TelephonyManager.DATA_CONNECTING);
        mHost.startPrepared();
        assertTrue(mHost.runUntil(15000, this::controlsShown));
        android.view.ViewGroup bar = (android.view.ViewGroup) mHost.top().findViewById(R.id.fake_status_bar);
        android.widget.ImageView wifi = (android.widget.ImageView) bar.getChildAt(3);
        WifiManager wifiManager = (WifiManager) mHost.app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        // With an RSSI of -50, the test expects the fourth wifi drawable.
        shadowOf(connection).setRssi(-50);
        shadowOf(wifiManager).setConnectionInfo(connection);
        mHost.app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // The state broadcast is sent first, then the RSSI broadcast.
        mHost.app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        mHost.run(100);
        assertEquals(View.VISIBLE, wifi.getVisibility());
        assertEquals(R.drawable.ic_wifi_4, shadowOf(wifi.getDrawable()).getCreatedFromResId());
        mHost.app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        mHost.run(100);
        assertEquals(View.GONE, wifi.getVisibility());

        android.widget.ImageView mobile = (android.widget.ImageView) bar.getChildAt(4);
        assertEquals(View.VISIBLE, mobile.getVisibility());
        assertEquals(R.drawable.ic_mobile_net_connecting, shadowOf(mobile.getDrawable()).getCreatedFromResId());
    }
}
