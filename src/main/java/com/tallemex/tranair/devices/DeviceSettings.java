/*
 * Persists the list of device configurations as one JSON array string in a private
 * SharedPreferences file. getDevices parses that string into DeviceConfig objects, dropping and
 * logging entries whose class SupportedDevices does not know. setDevices serializes a list and
 * overwrites the stored string.
 */
package com.tallemex.tranair.devices;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.tallemex.tranair.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DeviceSettings {
  private static final String TAG = DeviceSettings.class.getSimpleName();
  private final static String FILENAME = "DeviceSettings";
  private final static String DEVICES = "devices";
  private final SharedPreferences mPrefs;

  public DeviceSettings(Context context) {
    mPrefs = context.getApplicationContext().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
  }

  private String getDevicesJson() {
    // The "[]" default makes a missing key read as an empty list instead of failing to parse.
    return mPrefs.getString(DEVICES, "[]");
  }

  public List<DeviceConfig> getDevices() {
    String json = getDevicesJson();

    try {
      JSONArray array = new JSONArray(json);
      List<DeviceConfig> result = new ArrayList<>(array.length());

      for (int i = 0, len = array.length(); i < len; i++) {
        // getJSONObject throws if an element is not an object; that error, like a parse failure,
        // escapes as a RuntimeException.
        DeviceConfig device = new DeviceConfig(array.getJSONObject(i));
        // Unsupported entries are left out of the result but stay in storage until the next
        // setDevices overwrites the array.
        if (SupportedDevices.isSupported(device.getClassName())) {
          result.add(device);
        } else {
          Log.debug(TAG, "removed unsupported device: " + device.getClassName());
        }
      }

      return result;
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  public void setDevices(@NonNull List<DeviceConfig> devices) {
    JSONArray array = new JSONArray();
    for (DeviceConfig device : devices) {
      array.put(device.getJsonUnsafe());
    }
    // commit() writes synchronously, so the new list is stored before this method returns.
    mPrefs.edit().putString(DEVICES, array.toString()).commit();
  }
}
