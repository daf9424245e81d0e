/*
 * Wraps one device entry as a single JSON object holding the device class name under "class" and
 * its settings object under "config". As a Parcelable it writes the whole object as one JSON
 * string and re-parses that string in CREATOR. JSON errors while building or parsing become
 * IllegalArgumentException, and a missing key on read becomes RuntimeException.
 */
package com.tallemex.tranair.devices;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceConfig implements Parcelable {
  private final static String PROP_CLASS = "class";
  private final static String PROP_CONFIG = "config";

  public final static Creator<DeviceConfig> CREATOR = new Creator<DeviceConfig>() {
    @Override
    public DeviceConfig createFromParcel(Parcel source) {
      // Goes through the String constructor, so a malformed parcel string throws
      // IllegalArgumentException here.
      return new DeviceConfig(source.readString());
    }

    @Override
    public DeviceConfig[] newArray(int size) {
      return new DeviceConfig[size];
    }
  };

  private final JSONObject mConfig;

  public DeviceConfig(@NonNull String className, @NonNull JSONObject config) {
    mConfig = new JSONObject();
    try {
      mConfig.put(PROP_CLASS, className);
      mConfig.put(PROP_CONFIG, config);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Keeps the given object as is, with no copy, so later setConfig calls also change the caller's
   * object.
   */
  DeviceConfig(@NonNull JSONObject config) {
    mConfig = config;
  }

  DeviceConfig(@NonNull String json) {
    try {
      mConfig = new JSONObject(json);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Returns the live backing object; DeviceSettings puts it straight into a JSONArray, so it is
   * the stored form, not a snapshot.
   */
  JSONObject getJsonUnsafe() {
    return mConfig;
  }

  @NonNull
  public String getClassName() {
    try {
      return mConfig.getString(PROP_CLASS);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  @NonNull
  public JSONObject getConfig() {
    try {
      return mConfig.getJSONObject(PROP_CONFIG);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Replaces only the "config" entry and leaves the class name unchanged.
   */
  public void setConfig(@NonNull JSONObject config) {
    try {
      mConfig.put(PROP_CONFIG, config);
    } catch (JSONException e) {
      throw new RuntimeException(e); // should be impossible
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only the JSON text is written; describeContents returns 0 because no file descriptors are
    // involved.
    dest.writeString(mConfig.toString());
  }
}
