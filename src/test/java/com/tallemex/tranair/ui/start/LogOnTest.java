/*
 * Log-on tests that run from the start screen through the safety agreement dialog and the PIN
 * entry to the map, checking the LOGON message dispatch receives. For unit TG7 they also cover the
 * odometer prompt after log on, the odometer the app counts on from GPS fixes, and an eleven-digit
 * reading. The host is stopped after each test.
 */
package com.tallemex.tranair.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.widget.TextView;

import com.tallemex.tranair.Host;
import com.tallemex.tranair.R;
import com.tallemex.tranair.ReadyDevice;
import com.tallemex.tranair.ui.input.NumericInputActivity;
import com.tallemex.tranair.ui.map.MapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadyDevice.AnsweringGeocoder.class)
public class LogOnTest {
    private final Host mHost = new Host();

    @After
    public void stop() {
        mHost.stop();
    }

    /**
     * Clicks the views in the given order, as a driver would press keypad buttons one after
     * another.
     */
    private void press(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void theAgreementAndPinLogOnAndOpenTheMap() {
        mHost.start();
        // Log on is enabled only once the start checks and the config load have finished.
        assertTrue(mHost.runUntil(15000, () -> mHost.top().findViewById(R.id.logon_button).isEnabled()));

        press(mHost.top(), R.id.logon_button);
        mHost.run(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        mHost.run(100);
        assertEquals("You must accept the safety agreement to log on.", ShadowToast.getTextOfLatestToast());

        press(mHost.top(), R.id.logon_button);
        mHost.run(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(mHost.runUntil(1000, () -> mHost.top() instanceof NumericInputActivity));
        Activity pin = mHost.top();
        // Three digits leave OK disabled; the fourth enables it, so the PIN is sent as 1234.
        press(pin, R.id.button_1, R.id.button_2, R.id.button_3);
        assertFalse("three digits are too few", pin.findViewById(R.id.button_ok).isEnabled());
        press(pin, R.id.button_4, R.id.button_ok);

        assertTrue(mHost.runUntil(5000, () -> mHost.top() instanceof MapActivity));
        assertTrue(mHost.dispatch.received(Host.UNIT).stream().anyMatch(m -> m.endsWith("|LOGON|1234")));
        assertEquals("TA1 - Driver 1234", ((TextView) mHost.top().findViewById(R.id.status_bar_text)).getText().toString());
    }

    @Test
    public void withPromptMileageTheOdometerIsAskedAndTheGpsOdometerCountsOn() {
        // Starting as TG7 gives a config that asks for the odometer after log on.
        mHost.start("TG7");
        mHost.logOn("4321");
        // LOGON makes the vehicle busy until the odometer is read
        assertTrue(mHost.runUntil(5000, () -> mHost.top() instanceof NumericInputActivity
                && ((TextView) mHost.top().findViewById(R.id.text_input)).getHint().toString().equals("Odometer reading")));
        // The reading 1000 is sent to dispatch as DMILE.
        press(mHost.top(), R.id.button_1, R.id.button_0, R.id.button_0, R.id.button_0, R.id.button_ok);
        assertTrue(mHost.runUntil(5000, () -> mHost.top() instanceof MapActivity));
        assertTrue(mHost.dispatch.received("TG7").stream().anyMatch(m -> m.endsWith("|DMILE|1000")));

        LocationManager locations = (LocationManager) mHost.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(ReadyDevice.fix(32.2200, -110.9700));
        mHost.run(1500);
        // 0.0161° of latitude is about 1.79 km, or 1.11 miles, so the odometer moves from 1000 to
        // 1001.11 and counts in miles.
        shadowOf(locations).simulateLocation(ReadyDevice.fix(32.2361, -110.9700));  // 1.79 km north
        mHost.run(1500);
        assertEquals(1001.11, Double.parseDouble(mHost.app.getOdometerReading()), 0.01);

        // one odometer prompt and one map came of the log on: logged off, the driver is back at the start
        mHost.dispatch.push("TG7", "LOGOF");
        assertTrue(mHost.runUntil(5000, () -> mHost.top() instanceof StartActivity));
    }

    @Test
    public void anElevenDigitOdometerIsTaken() {
        mHost.start("TG7");
        mHost.logOn("4321");
        assertTrue(mHost.runUntil(5000, () -> mHost.top() instanceof NumericInputActivity
                && ((TextView) mHost.top().findViewById(R.id.text_input)).getHint().toString().equals("Odometer reading")));
        // All eleven digits are taken and sent unchanged in DMILE, not cut short.
        mHost.type("12345678901");
        assertTrue(mHost.runUntil(5000, () -> mHost.top() instanceof MapActivity));
        assertTrue(mHost.dispatch.received("TG7").stream().anyMatch(m -> m.endsWith("|DMILE|12345678901")));
    }
}
