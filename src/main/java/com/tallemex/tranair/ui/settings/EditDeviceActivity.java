/*
 * Lets the user choose how a stored device connects and where. onCreate reads the DeviceConfig
 * from the intent, gathers the serial tty paths and paired Bluetooth addresses once, sets the
 * radio buttons from the config and fills the spinner. Each radio click refills the spinner from
 * the matching list. OK writes the choice into the config and returns the device and its position
 * with RESULT_OK, while cancel finishes with no result set.
 */
package com.tallemex.tranair.ui.settings;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.tallemex.tranair.R;
import com.tallemex.tranair.devices.DeviceConfig;
import com.tallemex.tranair.devices.SupportedDevices;
import com.tallemex.tranair.devices.SystemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits how a device connects: a serial tty or a paired Bluetooth device. The config keeps the kind
 * under "connection" and the tty path or Bluetooth address under "address". "position" and
 * "device" come in and go back out on OK.
 */
public class EditDeviceActivity extends Activity {
    /**
     * These are the keys and values of the device's JSON config, package-private and visible to
     * the rest of the settings package.
     */
    static final String CONNECTION = "connection";
    static final String ADDRESS = "address";
    static final String SERIAL = "serial";
    static final String BLUETOOTH = "bluetooth";

    private DeviceConfig mDevice;
    private RadioButton mSerialButton;
    private Spinner mSpinner;
    /**
     * These lists are filled once in onCreate. A tty or paired device that appears later is not
     * listed until the activity is created again.
     */
    private final List<String> mTtys = new ArrayList<>();
    private final List<String> mBluetoothAddresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_device);
        // The intent must carry a DeviceConfig under "device", or the next line throws.
        mDevice = getIntent().getParcelableExtra("device");
        String className = mDevice.getClassName();
        setTitle(SupportedDevices.isSupported(className) ? SupportedDevices.getDisplayName(className, this) : className);

        mTtys.addAll(Arrays.asList(SystemUtil.getSerialTtys()));
        for (BluetoothDevice device : SystemUtil.getPairedBluetoothDevices()) {
            mBluetoothAddresses.add(device.getAddress());
        }

        mSpinner = (Spinner) findViewById(R.id.spinner);
        mSerialButton = (RadioButton) findViewById(R.id.serial_button);
        RadioButton bluetoothButton = (RadioButton) findViewById(R.id.bluetooth_button);
        // One listener serves both buttons. Passing null selects nothing, so after a switch the
        // spinner shows its first entry.
        View.OnClickListener showChoices = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoices(null);
            }
        };
        mSerialButton.setOnClickListener(showChoices);
        bluetoothButton.setOnClickListener(showChoices);

        JSONObject config = mDevice.getConfig();
        // Anything other than exactly "bluetooth" counts as serial, including a missing key, for
        // which optString gives an empty string.
        boolean bluetooth = BLUETOOTH.equals(config.optString(CONNECTION));
        bluetoothButton.setChecked(bluetooth);
        mSerialButton.setChecked(!bluetooth);
        // The stored address is preselected only if it appears in the list for the chosen kind. A
        // null default means a missing address matches nothing.
        showChoices(config.optString(ADDRESS, null));

        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private List<String> getChoices() {
        // Only the serial button is consulted. Whenever it is unchecked, the Bluetooth list is
        // used.
        return mSerialButton.isChecked() ? mTtys : mBluetoothAddresses;
    }

    private void showChoices(String selected) {
        List<String> choices = getChoices();
        // A new adapter is built each time, so any earlier selection is dropped.
        mSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, choices));
        // For example, a saved "/dev/ttyS1" with serial checked and that tty present selects its
        // index. If that tty is gone, the first entry stays selected.
        if (choices.contains(selected)) {
            mSpinner.setSelection(choices.indexOf(selected));
        }
    }

    private void save() {
        JSONObject config = mDevice.getConfig();
        try {
            // The kind follows the serial button alone, so anything but serial checked saves
            // "bluetooth".
            config.put(CONNECTION, mSerialButton.isChecked() ? SERIAL : BLUETOOTH);
            // The spinner's current item becomes the address: a tty path or a Bluetooth address
            // string.
            config.put(ADDRESS, mSpinner.getSelectedItem());
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked instead of returning a half-updated config.
            throw new RuntimeException(e);
        }
        // The edited config is set back on the device before the device goes into the result.
        mDevice.setConfig(config);
        Intent result = new Intent();
        // The incoming position is returned unchanged, or 0 if the intent had none.
        result.putExtra("position", getIntent().getIntExtra("position", 0));
        result.putExtra("device", mDevice);
        setResult(RESULT_OK, result);
        finish();
    }
}
