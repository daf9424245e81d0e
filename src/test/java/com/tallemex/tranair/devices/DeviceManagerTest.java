/*
 * Registers a counting Device subclass in SupportedDevices by reflection and stores three device
 * configs: two name the counting class and one an unknown class. It then checks that DeviceManager
 * enables only the supported ones and that a second disable stops nothing again. The counters and
 * the registry are static, so the test removes its registry entry at the end.
 */
package com.tallemex.tranair.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    /** A device class of the tests' own: the first commit registers none. */
    public static class CountingDevice extends Device {
        /**
         * Static, so these count calls across every instance the manager creates.
         */
        static int gEnabled;
        static int gDisabled;

        @Override
        public void enable() {
            gEnabled++;
        }

        @Override
        public void disable() {
            gDisabled++;
        }

        @Override
        public String getName(Context context) {
            return "counting";
        }
    }

    @Test
    public void enableStartsEachStoredSupportedDeviceAndDisableStopsThem() throws Exception {
        Method add = SupportedDevices.class.getDeclaredMethod("add", Class.class);
        add.setAccessible(true);
        // add is private and static, hence setAccessible and a null receiver.
        add.invoke(null, CountingDevice.class);
        Field registry = SupportedDevices.class.getDeclaredField("gSupportedDevices");
        registry.setAccessible(true);
        Context context = RuntimeEnvironment.getApplication();
        DeviceSettings settings = new DeviceSettings(context);
        settings.setDevices(List.of(
                new DeviceConfig(CountingDevice.class.getName(), new JSONObject()),
                new DeviceConfig("com.example.Unsupported", new JSONObject()),
                new DeviceConfig(CountingDevice.class.getName(), new JSONObject())));
        DeviceManager manager = new DeviceManager(settings, context, null);

        manager.enable();
        // Two, not three: the unsupported class name is passed over, and each of the two configs
        // naming CountingDevice gets its own device.
        assertEquals(2, CountingDevice.gEnabled);
        assertEquals(2, manager.getDevicesByType(CountingDevice.class).size());

        manager.disable();
        manager.disable();
        // Still two after two disables: the first empties the manager, as the empty lookup below
        // confirms, so the second has nothing to stop.
        assertEquals(2, CountingDevice.gDisabled);
        assertTrue(manager.getDevicesByType(Device.class).isEmpty());
        ((Map<?, ?>) registry.get(null)).remove(CountingDevice.class.getName());
    }
}
