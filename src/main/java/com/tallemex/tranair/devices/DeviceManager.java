/*
 * Turns stored device configurations into live Device objects and tracks them. enable() creates
 * and enables one instance per supported entry, disable() disables every tracked device and
 * empties the list, and getDevicesByType filters that list by class or interface. enable() does
 * not clear the list, so it is meant to alternate with disable().
 */
package com.tallemex.tranair.devices;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tallemex.tranair.dagger.AppComponent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DeviceManager {
  private final DeviceSettings mDeviceSettings;
  private final List<Device> mDevices = new ArrayList<>();
  private final Context mContext;
  private final AppComponent mAppComponent;

  public DeviceManager(DeviceSettings deviceSettings, Context context, AppComponent appComponent) {
    mDeviceSettings = deviceSettings;
    mContext = context;
    mAppComponent = appComponent;
  }

  public void enable() {
    for (DeviceConfig config : mDeviceSettings.getDevices()) {
      // Checking support first keeps newInstance from throwing IllegalArgumentException for a
      // class name that is not registered.
      if (SupportedDevices.isSupported(config.getClassName())) {
        Device device = SupportedDevices.newInstance(config.getClassName());
        device.enable();
        mDevices.add(device);
      }
    }
  }

  public void disable() {
    for (Device device : mDevices) {
      device.disable();
    }

    mDevices.clear();
  }

  @NonNull
  public <T> List<T> getDevicesByType(Class<T> type) {
    List<T> devices = new LinkedList<>();
    for (Device device : mDevices) {
      // isAssignableFrom also matches subclasses and implemented interfaces, so asking for Device
      // returns every live device, in the order enable() added them.
      if (type.isAssignableFrom(device.getClass())) {
        devices.add(type.cast(device));
      }
    }
    return devices;
  }
}
