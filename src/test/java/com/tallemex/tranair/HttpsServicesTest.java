package com.tallemex.tranair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.tallemex.tranair.ui.start.DialogConfigError;
import com.tallemex.tranair.ui.start.StartActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadyDevice.AnsweringGeocoder.class)
public class HttpsServicesTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Host and
     * nothing of a run carries into the next.
     */
    private final Host mHost = new Host();

    @After
    public void stop() {
        mHost.stop();
    }

    /**
     * An empty string when nothing is stored yet, so the contains checks below just fail instead
     * of throwing on null.
     */
    private String storedConfig() {
        return mHost.app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getString("configJson", "");
    }

    @Test
    public void aUnitWithoutABundledConfigGetsItFromTheConfigService() {
        // Visible controls mark the end of start-up; only then is the stored config checked for
        // the unit id.
        mHost.start("TB2");
        assertTrue(mHost.runUntil(15000, () -> mHost.top().findViewById(R.id.controls_layout).getVisibility() == View.VISIBLE));
        assertTrue(storedConfig().contains("TB2"));
    }

    /**
     * The config error is a dialog fragment tagged with its class name; the cast holds only while
     * StartActivity is the top activity.
     */
    private boolean configErrorShown() {
        return ((StartActivity) mHost.top()).getSupportFragmentManager()
                .findFragmentByTag(DialogConfigError.class.getName()) != null;
    }

    @Test
    public void aUnitTheServiceDoesNotKnowGetsTheConfigError() {
        mHost.start("TC3");
        // Only 5 s of app clock, plus Host's real-time grace, are allowed for the error to appear.
        assertTrue(mHost.runUntil(5000, this::configErrorShown));
    }

    @Test
    public void aMalformedConfigGetsTheConfigError() {
        mHost.start("TD4");
        assertTrue(mHost.runUntil(5000, this::configErrorShown));
    }

    @Test
    public void reloadConfigFetchesFromTheServiceEvenWithABundledConfig() {
        mHost.start();
        assertTrue(mHost.runUntil(15000, () -> mHost.top().findViewById(R.id.controls_layout).getVisibility() == View.VISIBLE));
        // Before the reload the stored config must lack the marker text, so finding it afterwards
        // proves the menu item replaced the stored config.
        assertTrue(!storedConfig().contains("From the config service"));
        shadowOf((Activity) mHost.top()).clickMenuItem(R.id.item_reload_config);
        assertTrue(mHost.runUntil(5000, () -> storedConfig().contains("From the config service")));
    }

    @Test
    public void dumpUploadsTheLogAndARefusedUploadIsLogged() throws Exception {
        mHost.start();
        assertTrue(mHost.runUntil(15000, () -> mHost.dispatch.hasJoined(Host.UNIT)));
        mHost.dispatch.push(Host.UNIT, "MSG|Café in 5 min");
        mHost.dispatch.push(Host.UNIT, "DUMP");
        assertTrue(mHost.runUntil(5000, () -> mHost.services.uploads("logs").length == 1));
        // Read as UTF-8 so the é in the pushed message compares equal; passing the log as the
        // assertion message prints it all on failure.
        String log = new String(Files.readAllBytes(mHost.services.uploads("logs")[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("<unit-id>TA1</unit-id>"));
        assertTrue(log, log.contains("Café in 5 min"));

        // a unit the log service doesn't know
        mHost.app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit().putString("unitId", "TZ9").commit();
        // TZ9 was written with commit, which writes synchronously, so the send started by this
        // menu item sees it.
        shadowOf((Activity) mHost.top()).clickMenuItem(R.id.item_send_log);
        List<String> lines = new ArrayList<>();  // each dump takes the lines out of the app's log
        // Each Log.dump call drains the app's log, so every poll appends its lines; the result of
        // runUntil is ignored and the two checks below decide.
        mHost.runUntil(2000, () -> {
            lines.addAll(Log.dump());
            return lines.stream().anyMatch(line -> line.contains("Forbidden"));
        });
        // Still one file: the refused upload added nothing to the logs store.
        assertEquals(1, mHost.services.uploads("logs").length);
        assertTrue(lines.stream().anyMatch(line -> line.contains("LogSender") && line.contains("Forbidden")));
    }

    @Test
    public void anUpdateIsDownloadedAndHandedToTheInstaller() {
        mHost.start("TF6");
        // Any showing dialog is taken as the update offer, and its positive button accepts it.
        assertTrue(mHost.runUntil(15000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the started intent queued, so the getNextStartedActivity call below still
        // returns it.
        assertTrue(mHost.runUntil(5000, () -> shadowOf((Activity) mHost.top()).peekNextStartedActivity() != null));
        Intent install = shadowOf((Activity) mHost.top()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File("src/test/resources/standin/configs/TranAir-2.71.01-release-x.apk").length(),
                new File(install.getData().getPath()).length());
    }
}
