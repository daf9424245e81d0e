/*
 * Registry mapping fully qualified Device class names to their classes, kept in insertion order by
 * a LinkedHashMap. Every helper creates a new instance through the no-argument constructor, so
 * display names and default configs come from throwaway objects. Unknown names are rejected before
 * any reflection.
 */
package com.tallemex.tranair.devices;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class SupportedDevices {
  /**
   * Keys come from Class.getName, the same string DeviceConfig.getClassName must return for a
   * device to be recognized.
   */
  private final static Map<String, Class<? extends Device>> gSupportedDevices = new LinkedHashMap<>();

  private static void add(Class<? extends Device> klass) {
    gSupportedDevices.put(klass.getName(), klass);
  }

  public static boolean isSupported(@NonNull String className) {
    return gSupportedDevices.containsKey(className);
  }

  @NonNull
  public static Map<String, String> getDisplayNames(@NonNull Context context) {
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    for (String className : gSupportedDevices.keySet()) {
      // Builds one instance per registered class; the result keeps registration order for display.
      map.put(className, newInstance(className).getName(context));
    }

    return map;
  }

  @NonNull
  public static String getDisplayName(String className, Context context) {
    return newInstance(className).getName(context);
  }

  @NonNull
  public static JSONObject getDefaultConfig(String className, Context context) {
    return newInstance(className).getDefaultConfig(context);
  }

  @NonNull
  public static Device newInstance(@NonNull String className) {
    // Fails fast with IllegalArgumentException for unregistered names, before any reflective call.
    if (!gSupportedDevices.containsKey(className)) {
      throw new IllegalArgumentException(className + " is not supported");
    }

    try {
      // Class.newInstance needs an accessible no-argument constructor; any reflective failure or
      // exception thrown by the constructor is wrapped in a RuntimeException.
      return gSupportedDevices.get(className).newInstance();
    } catch (Exception e) {
      throw new RuntimeException("error instantiating device", e);
    }
  }
}
