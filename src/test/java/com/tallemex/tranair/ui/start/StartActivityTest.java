/*
 * Tests that build StartActivity directly with Robolectric after ReadyDevice.prepare sets up a
 * ready device for unit TA1, without the Host. The first drives the start checks to the end and
 * checks that MainService was started, the config was stored and the info line is shown. The
 * second turns GPS off so the chain stops at the enable-GPS dialog. It then shows that while the
 * screen is paused the chain does not go on, and that it goes on once the screen resumes.
 */
package com.tallemex.tranair.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.tallemex.tranair.App;
import com.tallemex.tranair.MainService;
import com.tallemex.tranair.R;
import com.tallemex.tranair.ReadyDevice;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadyDevice.AnsweringGeocoder.class)
public class StartActivityTest {
    @Test
    public void onAReadyDeviceTheChecksPassAndTheConfigIsLoaded() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        ReadyDevice.prepare(app, "TA1");
        // setup() runs the activity through create, start and resume, so the checks begin at once.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, App.newLauncherIntent(app)).setup().get();
        // the geocoder check answers from a background task; the splash takes 3 s
        for (int i = 0; i < 100 && activity.findViewById(R.id.controls_layout).getVisibility() != View.VISIBLE; i++) {
            // Each round sleeps 20 ms of real time so the background geocoder task can answer,
            // then moves the main looper on 100 ms. At most 100 rounds give 10 s of looper time,
            // well over the 3 s splash.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // The next service the app started must be MainService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
        // The stored config JSON has to mention the unit it was loaded for.
        assertTrue(app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getString("configJson", "").contains("TA1"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fake_status_bar).getVisibility());
        assertEquals("Version 2.70.01 · Unit TA1", ((TextView) activity.findViewById(R.id.info_text)).getText().toString());
    }

    @Test
    public void theChecksStopWhenNotInFrontAndStartAgainOnResume() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        ReadyDevice.prepare(app, "TA1");
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the checks stop at the enable-GPS dialog, which is looked up by its class
        // name as the fragment tag.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, App.newLauncherIntent(app)).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag(DialogEnableGps.class.getName()) != null);

        // the driver turns GPS on in the settings; not in front, the chain stays where it is
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller.pause();
        // The next check is called by hand while the screen is paused. No config is stored
        // afterwards, so the chain did not go on.
        controller.get().nextRequirement();
        ShadowLooper.idleMainLooper();
        assertFalse(app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).contains("configJson"));

        // On resume the chain starts again; the loop waits up to 100 rounds for the config to be
        // stored.
        controller.resume();
        for (int i = 0; i < 100 && !app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).contains("configJson"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).contains("configJson"));
    }
}
