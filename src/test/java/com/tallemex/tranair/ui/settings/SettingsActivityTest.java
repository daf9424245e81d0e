/*
 * Robolectric tests of the settings screen, driven through the shared Host: a start with an empty
 * unit id, opening settings from the start screen's menu, cancelling, adding a Bluetooth device,
 * and a stored device running alongside MainService. Each test starts the app with mHost.start,
 * waits with runUntil until the expected activity is on top, clicks views, and then checks the
 * stored preferences or the next screen. Tests that need a device put Taximeter into the static
 * SupportedDevices map by reflection. stop() runs after every test, stops the host and removes
 * that entry, so the static map does not carry Taximeter into the next test.
 */
package com.tallemex.tranair.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallemex.tranair.Host;
import com.tallemex.tranair.R;
import com.tallemex.tranair.ReadyDevice;
import com.tallemex.tranair.devices.Device;
import com.tallemex.tranair.devices.DeviceConfig;
import com.tallemex.tranair.devices.DeviceSettings;
import com.tallemex.tranair.devices.SupportedDevices;
import com.tallemex.tranair.ui.start.StartActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings as the start screen opens them: for a missing unit id, or from its menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadyDevice.AnsweringGeocoder.class)
public class SettingsActivityTest {
    /** A device class of the tests' own: the first commit registers none. */
    public static class Taximeter extends Device {
        /**
         * Static because the test never holds the Taximeter instance the app creates: enable and
         * disable flip it, so a test can see from outside whether the device runs. stop() does not
         * reset it.
         */
        static boolean gRunning;

        @Override
        public void enable() {
            gRunning = true;
        }

        @Override
        public void disable() {
            gRunning = false;
        }

        @Override
        public String getName(Context context) {
            return "Test taximeter";
        }
    }

    /**
     * The cast is unchecked because Field.get returns Object.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Class<? extends Device>> supportedDevices() throws ReflectiveOperationException {
        // Reads the private static registry by reflection, so a test can add or remove device
        // classes the app offers.
        Field devices = SupportedDevices.class.getDeclaredField("gSupportedDevices");
        devices.setAccessible(true);
        // get(null) works because the field is static; the returned map is the field's own object,
        // so put and remove on it change the registry itself.
        return (Map<String, Class<? extends Device>>) devices.get(null);
    }

    private final Host mHost = new Host();

    @After
    public void stop() throws ReflectiveOperationException {
        // The host stops before the registry entry goes, so nothing the host is still running
        // looks up the class after it has been removed.
        mHost.stop();
        supportedDevices().remove(Taximeter.class.getName());
    }

    private String storedUnitId() {
        // Reads the same "AppSettings"/"unitId" preference the app saves; "" stands for no stored
        // id.
        return mHost.app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getString("unitId", "");
    }

    @Test
    public void aDriverSetsTheMissingUnitIdAndStartUpGetsItsConfig() {
        // An empty unit id at start makes the app open settings instead of the start screen's
        // controls.
        mHost.start("");
        assertTrue(mHost.runUntil(3000, () -> mHost.top() instanceof SettingsActivity));
        SettingsActivity settings = mHost.top();
        EditText unitId = (EditText) settings.findViewById(R.id.unit_id_input);
        // Cancel starts disabled because there is no stored unit id to fall back on.
        assertFalse("no unit id to go back to", settings.findViewById(R.id.cancel_button).isEnabled());
        // Two characters are rejected: OK stays disabled and the text turns red, while the
        // three-character "tb2" below enables OK.
        unitId.setText("tb");
        assertFalse(settings.findViewById(R.id.ok_button).isEnabled());
        assertEquals(Color.RED, unitId.getCurrentTextColor());
        unitId.setText("tb2");
        assertTrue(settings.findViewById(R.id.ok_button).isEnabled());
        settings.findViewById(R.id.ok_button).performClick();

        // The 15 s wait covers the return to StartActivity, its checks and its config download,
        // which end with the controls shown.
        assertTrue(mHost.runUntil(15000, () -> mHost.top() instanceof StartActivity
                && mHost.top().findViewById(R.id.controls_layout).getVisibility() == View.VISIBLE));
        // The typed "tb2" is stored upper-cased.
        assertEquals("TB2", storedUnitId());
        assertEquals("Version 2.70.01 · Unit TB2", ((TextView) mHost.top().findViewById(R.id.info_text)).getText().toString());
    }

    private SettingsActivity openFromTheMenu() {
        // Opens settings for the host's default unit.
        return openFromTheMenu(Host.UNIT);
    }

    private SettingsActivity openFromTheMenu(String unit) {
        mHost.start(unit);
        // Waits for the controls to show, which happens only after the start checks finish, so the
        // menu click lands on a ready screen.
        assertTrue(mHost.runUntil(15000, () -> mHost.top().findViewById(R.id.controls_layout).getVisibility() == View.VISIBLE));
        // Clicks the options menu item through the Robolectric shadow rather than through a real
        // menu.
        shadowOf((Activity) mHost.top()).clickMenuItem(R.id.item_settings);
        assertTrue(mHost.runUntil(1000, () -> mHost.top() instanceof SettingsActivity));
        return mHost.top();
    }

    @Test
    public void aUnitChangedToOneWhoseConfigIsDownloadedCanLogOn() {
        // Starts on TB2 and switches to TG7. Log on becoming enabled below shows that TG7's config
        // was fetched for the new id.
        SettingsActivity settings = openFromTheMenu("TB2");
        ((EditText) settings.findViewById(R.id.unit_id_input)).setText("tg7");
        settings.findViewById(R.id.ok_button).performClick();
        assertTrue(mHost.runUntil(15000, () -> mHost.top() instanceof StartActivity
                && mHost.top().findViewById(R.id.logon_button).isEnabled()));
        assertEquals("TG7", storedUnitId());
    }

    @Test
    public void cancelKeepsTheUnitIdAndTheSystemSettingsLinkOpensThem() {
        SettingsActivity settings = openFromTheMenu();
        ((EditText) settings.findViewById(R.id.unit_id_input)).setText("TB2");
        // The link sends an intent out of the app; Host records such intents in outside, and the
        // last one must be the system settings action.
        settings.findViewById(R.id.system_settings_text).performClick();
        mHost.run(100);
        assertEquals(Settings.ACTION_SETTINGS, mHost.outside.get(mHost.outside.size() - 1).intent.getAction());
        // Cancel throws away the "TB2" typed above, so the stored id stays Host.UNIT.
        settings.findViewById(R.id.cancel_button).performClick();
        assertTrue(mHost.runUntil(1000, () -> mHost.top() instanceof StartActivity));
        assertEquals(Host.UNIT, storedUnitId());
    }

    @Test
    public void anAddedDeviceIsConnectedToAPairedBluetoothDeviceAndKeptAcrossRecreation() throws Exception {
        // Registers Taximeter so the add-device dialog has an entry to offer.
        supportedDevices().put(Taximeter.class.getName(), Taximeter.class);
        // BLUETOOTH_CONNECT is granted and one bonded device is set up, so the edit screen can
        // list a paired address to pick.
        shadowOf(mHost.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
        SettingsActivity settings = openFromTheMenu();
        settings.findViewById(R.id.add_device_text).performClick();
        mHost.run(100);
        // Picks the first item of the add-device dialog; the next asserts show it added a single
        // "Test taximeter" row.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ListView list = (ListView) settings.findViewById(R.id.device_list);
        assertEquals(1, list.getCount());
        assertEquals("Test taximeter", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.device_name_text)).getText().toString());

        shadowOf(list).performItemClick(0);
        assertTrue(mHost.runUntil(1000, () -> mHost.top() instanceof EditDeviceActivity));
        EditDeviceActivity edit = mHost.top();
        // The Bluetooth radio button is clicked, forced checked and clicked again. After that the
        // spinner must offer the bonded address.
        edit.findViewById(R.id.bluetooth_button).performClick();
        ((RadioButton) edit.findViewById(R.id.bluetooth_button)).setChecked(true);
        edit.findViewById(R.id.bluetooth_button).performClick();
        assertEquals("00:11:22:33:44:55", ((Spinner) edit.findViewById(R.id.spinner)).getSelectedItem());
        // OK on the edit screen returns to the same SettingsActivity with the edited config.
        edit.findViewById(R.id.ok_button).performClick();
        assertTrue(mHost.runUntil(1000, () -> mHost.top() instanceof SettingsActivity));

        // the system keeps the screen's state as a parcel, as it does when the screen is recreated
        Bundle state = new Bundle();
        // Saves the state as a real recreation would, then sends it through a Parcel so that each
        // value has to survive marshalling, not just sit in the Bundle.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(mHost.top(), state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start so createFromParcel reads what was just written.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // The class loader is set so the DeviceConfig values in the bundle can be unmarshalled.
        restored.setClassLoader(DeviceConfig.class.getClassLoader());
        // A second SettingsActivity is built from the restored bundle alone; its one row must
        // still carry the "bluetooth" connection.
        SettingsActivity recreated = Robolectric.buildActivity(SettingsActivity.class).create(restored).get();
        ListView recreatedList = (ListView) recreated.findViewById(R.id.device_list);
        assertEquals(1, recreatedList.getCount());
        assertEquals("bluetooth", ((DeviceConfig) recreatedList.getAdapter().getItem(0)).getConfig().getString("connection"));

        // OK is clicked on the first settings screen, not on the recreated one, and it saves the
        // device list that DeviceSettings reads back below.
        settings.findViewById(R.id.ok_button).performClick();
        assertTrue(mHost.runUntil(1000, () -> mHost.top() instanceof StartActivity));
        JSONObject config = new DeviceSettings(mHost.app).getDevices().get(0).getConfig();
        assertEquals("bluetooth", config.getString("connection"));
        assertEquals("00:11:22:33:44:55", config.getString("address"));
    }

    @Test
    public void theAddDeviceDialogSaysWhenNoDeviceIsSupported() {
        // No device class is registered in this test, so the dialog shows a message instead of a
        // list.
        SettingsActivity settings = openFromTheMenu();
        settings.findViewById(R.id.add_device_text).performClick();
        mHost.run(100);
        assertEquals("No supported devices", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aStoredDeviceRunsWhileMainServiceDoes() throws Exception {
        supportedDevices().put(Taximeter.class.getName(), Taximeter.class);
        // Stores a Taximeter config before the app starts, so MainService finds it at start-up.
        new DeviceSettings(mHost.app).setDevices(List.of(new DeviceConfig(Taximeter.class.getName(), new JSONObject())));
        mHost.start();
        assertTrue(mHost.runUntil(15000, () -> Taximeter.gRunning));
        shadowOf((Activity) mHost.top()).clickMenuItem(R.id.item_settings);
        assertTrue(mHost.runUntil(1000, () -> mHost.top() instanceof SettingsActivity));
        // opening the settings stops MainService, and with it the device
        assertFalse(Taximeter.gRunning);
        // OK leaves settings and starts MainService again, which enables the device once more.
        mHost.top().findViewById(R.id.ok_button).performClick();
        assertTrue(mHost.runUntil(15000, () -> Taximeter.gRunning));
    }
}
