package com.tallemex.tranair.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

import com.tallemex.tranair.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the system offers for device connections: paired Bluetooth devices and serial ttys.
 */
public class SystemUtil {
  private static final String TAG = SystemUtil.class.getSimpleName();

  private SystemUtil() {
  }

  /**
   * Empty when the device has no Bluetooth adapter.
   */
  @NonNull
  public static List<BluetoothDevice> getPairedBluetoothDevices() {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    List<BluetoothDevice> devices = new ArrayList<>();
    if (adapter != null) {
      devices.addAll(adapter.getBondedDevices());
    }
    return devices;
  }

  /**
   * The device files of every tty driver of type serial in /proc/tty/drivers, as absolute paths.
   */
  @NonNull
  public static String[] getSerialTtys() {
    List<String> ttys = new ArrayList<>();
    try (BufferedReader reader = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
      String line;
      while ((line = reader.readLine()) != null) {
        // e.g. "serial               /dev/ttyS       4 64-111 serial"
        String[] fields = line.trim().split(" +");
        if (fields.length < 5 || !"serial".equals(fields[fields.length - 1])) {
          continue;
        }
        File prefix = new File(fields[fields.length - 4]);
        File[] files = prefix.getParentFile().listFiles();
        if (files == null) {
          continue;
        }
        for (File file : files) {
          if (file.getAbsolutePath().startsWith(prefix.getAbsolutePath())) {
            ttys.add(file.getAbsolutePath());
          }
        }
      }
    } catch (IOException e) {
      Log.warn(TAG, "could not read the tty drivers", e);
    }
    return ttys.toArray(new String[ttys.size()]);
  }
}
