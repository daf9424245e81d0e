/*
 * Drives the app through a Host on unit TG7, whose config prompts for the odometer, and checks
 * which dispatch messages carry the reading. Each test starts the unit, logs on as driver 4321,
 * answers the odometer prompt and waits for the map. The host is stopped after every test by stop.
 * sent scans everything dispatch received from TG7, so a check passes whatever order or prefix the
 * messages have.
 */
package com.tallemex.tranair.ui.map;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.tallemex.tranair.Host;
import com.tallemex.tranair.R;
import com.tallemex.tranair.ReadyDevice;
import com.tallemex.tranair.ui.input.NumericInputActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The map with a config that prompts for mileage (unit TG7): the odometer goes with loading a job
 * and with logging off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadyDevice.AnsweringGeocoder.class)
public class MileageTest {
    private final Host mHost = new Host();

    @After
    public void stop() {
        mHost.stop();
    }

    /**
     * Substring match over every TG7 message, so "|LOADM|901" matches no matter which fields come
     * before it.
     */
    private boolean sent(String part) {
        return mHost.dispatch.received("TG7").stream().anyMatch(m -> m.contains(part));
    }

    /**
     * The prompt is recognised by its "Odometer reading" hint as well as by its activity type, so
     * a different numeric prompt is not taken for the odometer.
     */
    private void enterOdometer(String reading) {
        assertTrue(mHost.runUntil(3000, () -> mHost.top() instanceof NumericInputActivity
                && "Odometer reading".contentEquals(((TextView) mHost.top().findViewById(R.id.text_input)).getHint())));
        mHost.type(reading);
    }

    @Test
    public void loadingSendsTheOdometerAndLoggingOffAsksForIt() {
        mHost.start("TG7");
        mHost.logOn("4321");
        enterOdometer("1000");
        assertTrue(mHost.runUntil(5000, () -> mHost.top() instanceof MapActivity));

        // Dispatch pushes a job as JOBM followed by the job JSON that MapActivityTest builds.
        mHost.dispatch.push("TG7", "JOBM|" + MapActivityTest.job("901"));
        assertTrue(mHost.runUntil(3000, () -> mHost.top().findViewById(R.id.load_button) != null
                && mHost.top().findViewById(R.id.load_button).isShown()));
        mHost.top().findViewById(R.id.load_button).performClick();
        // Loading must send both LOADM and BMILM, and BMILM carries the 1000 entered at log-on.
        assertTrue(mHost.runUntil(3000, () -> sent("|LOADM|901") && sent("|BMILM|901|1000")));
        // Completing job 901 from dispatch is what brings up the log-off button.
        mHost.dispatch.push("TG7", "COMPM|901");
        assertTrue(mHost.runUntil(3000, () -> mHost.top().findViewById(R.id.log_off_button) != null
                && mHost.top().findViewById(R.id.log_off_button).isShown()));

        mHost.top().findViewById(R.id.log_off_button).performClick();
        // The confirm dialog needs a short run before getLatestDialog returns it.
        mHost.run(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        enterOdometer("1042");
        // The second reading, 1042, has to go out as SMILE along with LOGOF.
        assertTrue(mHost.runUntil(5000, () -> sent("|SMILE|1042") && sent("|LOGOF")));
    }

    @Test
    public void aZeroOdometerIsAskedForAgainOnTheMapWhichTakesElevenDigits() {
        mHost.start("TG7");
        mHost.logOn("4321");
        // A reading of 0 still gets to the map, where the prompt comes back.
        enterOdometer("0");
        assertTrue(mHost.runUntil(5000, () -> mHost.top() instanceof MapActivity));
        enterOdometer("12345678901");
        // The reading is stored as a string, so it is compared as a double; 12345678901 has eleven
        // digits and is larger than the int maximum of 2147483647.
        assertTrue(mHost.runUntil(5000, () -> mHost.top() instanceof MapActivity
                && Double.parseDouble(mHost.app.getOdometerReading()) == 12345678901.0));
    }
}
