/*
 * Base type for pluggable devices: subclasses implement enable, disable and a display name, and
 * may override the empty default configuration.
 */
package com.tallemex.tranair.devices;

import android.content.Context;
import android.support.annotation.NonNull;

import org.json.JSONObject;

public abstract class Device {
  abstract public void enable();

  abstract public void disable();

  @NonNull
  abstract public String getName(Context context);

  @NonNull
  public JSONObject getDefaultConfig(Context context) {
    return new JSONObject();
  }
}
