/*
 * Lets the operator edit the unit id and the list of configured devices, and writes both to
 * AppSettings and DeviceSettings only when OK is pressed; Cancel finishes without saving. The
 * device list is loaded from DeviceSettings on first creation, or restored from the saved instance
 * state after recreation. That one list object backs the list adapter and is what save() stores.
 * Tapping a row opens EditDeviceActivity with the row's position and device, and the edited device
 * returned in onActivityResult replaces that row. addDevice appends a device built from the
 * default config for a class name.
 */
package com.tallemex.tranair.ui.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.R;
import com.tallemex.tranair.config.Config;
import com.tallemex.tranair.devices.DeviceConfig;
import com.tallemex.tranair.devices.DeviceSettings;
import com.tallemex.tranair.devices.SupportedDevices;
import com.tallemex.tranair.ui.TextWatcherAdapter;
import com.tallemex.tranair.ui.TranAirActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class SettingsActivity extends TranAirActivity {
    private static final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * Bundle key under which the edited but unsaved device list survives activity recreation.
     */
    private static final String KEY_DEVICE_LIST = "deviceList";
    /**
     * Request code used to recognise EditDeviceActivity's result in onActivityResult.
     */
    private static final int REQUEST_EDIT_DEVICE = 1;
    private static final String TAG_ADD_DEVICE_DIALOG = "addDeviceDialog";

    @Inject AppSettings mAppSettings;
    @Inject DeviceSettings mDeviceSettings;

    /**
     * Working copy of the devices; the same object is handed to DeviceListAdapter and later
     * written out by save().
     */
    private List<DeviceConfig> mDeviceList;
    private ArrayAdapter<DeviceConfig> mDeviceListAdapter;
    private EditText mUnitIdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        App.getInstance().getInjector().inject(this);

        // A restored list takes precedence over stored settings, so unsaved edits survive
        // rotation; if the key is absent, getSerializable yields null and the stored devices are
        // loaded below.
        if (savedInstanceState != null) {
            mDeviceList = (List<DeviceConfig>) savedInstanceState.getSerializable(KEY_DEVICE_LIST);
        }
        if (mDeviceList == null) {
            mDeviceList = mDeviceSettings.getDevices();
        }
        mDeviceListAdapter = new DeviceListAdapter(this, R.layout.list_item_device_config, mDeviceList);

        ListView deviceList = (ListView) findViewById(R.id.device_list);
        deviceList.setEmptyView(findViewById(R.id.empty_list));
        deviceList.setAdapter(mDeviceListAdapter);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SettingsActivity.this, EditDeviceActivity.class);
                intent.putExtra("position", position);
                // The device travels as a Parcelable, so DeviceConfig must implement Parcelable or
                // this cast throws; the position is sent along so the result can say which row to
                // replace.
                intent.putExtra("device", (Parcelable) mDeviceListAdapter.getItem(position));
                startActivityForResult(intent, REQUEST_EDIT_DEVICE);
            }
        });

        final Button okButton = (Button) findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                finish();
            }
        });
        Button cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Cancel is enabled only when a valid unit id is already stored, so on a first run without
        // one the operator cannot leave through Cancel.
        cancelButton.setEnabled(Config.isValidUnitId(mAppSettings.getUnitId()));

        mUnitIdInput = (EditText) findViewById(R.id.unit_id_input);
        mUnitIdInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Validation checks the text uppercased with Locale.US, the same form save()
                // stores, so lowercase typing is judged as its uppercase version.
                boolean valid = Config.isValidUnitId(editable.toString().toUpperCase(Locale.US));
                okButton.setEnabled(valid);
                mUnitIdInput.setTextColor(valid ? Color.BLACK : Color.RED);
            }
        });
        // The watcher is already attached, so this setText fires afterTextChanged and sets the OK
        // button state and text colour from the stored id immediately.
        mUnitIdInput.setText(mAppSettings.getUnitId());

        findViewById(R.id.system_settings_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the device's system Settings screen on top of this activity.
                Intent systemSettings = new Intent(Settings.ACTION_SETTINGS);
                startActivity(systemSettings);
            }
        });

        findViewById(R.id.add_device_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDeviceDialog();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_EDIT_DEVICE is handled; other request codes are ignored, and a non-OK
        // result leaves the list unchanged.
        switch (requestCode) {
            case REQUEST_EDIT_DEVICE:
                if (resultCode == RESULT_OK) {
                    DeviceConfig deviceConfig = data.getExtras().getParcelable("device");
                    int position = data.getExtras().getInt("position");
                    // Replaces the row in place; the returned position must still be inside the
                    // list, or set throws IndexOutOfBoundsException.
                    mDeviceList.set(position, deviceConfig);
                    mDeviceListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A Bundle needs a Serializable, and the list from DeviceSettings may be any List, so a
        // non-Serializable one is copied into an ArrayList; the elements must be serializable too.
        if (mDeviceList instanceof Serializable) {
            outState.putSerializable(KEY_DEVICE_LIST, (Serializable) mDeviceList);
        } else {
            outState.putSerializable(KEY_DEVICE_LIST, new ArrayList<>(mDeviceList));
        }
    }

    private void save() {

        // The unit id is stored uppercased with Locale.US, matching how the watcher validated it.
        mAppSettings.setUnitId(mUnitIdInput.getText().toString().toUpperCase(Locale.US));
        mDeviceSettings.setDevices(mDeviceList);

    }

    private void showAddDeviceDialog() {
        DialogFragment dialog = new AddDeviceDialog();
        dialog.show(getSupportFragmentManager(), TAG_ADD_DEVICE_DIALOG);
    }

    void addDevice(String className) {
        // The new device starts with SupportedDevices' default config for its class name; adding
        // through the adapter also refreshes the list view.
        DeviceConfig deviceConfig = new DeviceConfig(className, SupportedDevices.getDefaultConfig(className, this));
        mDeviceListAdapter.add(deviceConfig);
    }
}
