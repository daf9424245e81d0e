/*
 * Tests of commands pushed to the running app through mHost.dispatch for Host.UNIT. After each
 * push a test waits until the app's Dispatch object, its chat history or its dialogs show the
 * effect, then checks what the app sent back via received(). start() runs before each test, keeps
 * the top StartActivity and its Dispatch, and waits until the vehicle is OFF, so every test begins
 * from a logged-off vehicle. Job JSON is built by job() around one fixed pickup.
 */
package com.tallemex.tranair.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallemex.tranair.Host;
import com.tallemex.tranair.R;
import com.tallemex.tranair.ReadyDevice;
import com.tallemex.tranair.dispatch.ChatMessage;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Job;
import com.tallemex.tranair.dispatch.JobStatus;
import com.tallemex.tranair.dispatch.VehicleStatus;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Commands the dispatch stand-in pushes to the running app, through SocketIO and the interpreter
 * as the app's graph joins them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadyDevice.AnsweringGeocoder.class)
public class DispatchCommandsTest {
    /**
     * One pickup location with coordinates and a full street address, shared by every job built
     * below.
     */
    static final String PICKUP = "{\"designation\":\"Origin\",\"latitude\":32.22,\"longitude\":-110.97,"
            + "\"street_num\":\"100\",\"street_name\":\"Main St\",\"city\":\"Tucson\",\"state\":\"AZ\",\"zip\":\"85701\"}";

    /**
     * Builds a job message with the given number and status and a fixed rider, phone, zero
     * timestamp and PICKUP as its only location. For example, job("501", "assigned") gives a job
     * whose getName() is "Ann Rider".
     */
    static String job(String number, String status) {
        return "{\"info\":{\"jobNumber\":\"" + number + "\",\"status\":\"" + status + "\",\"UTC_timestamp\":0,"
                + "\"name\":\"Ann Rider\",\"phone\":\"5205550100\"},\"locations\":[" + PICKUP + "]}";
    }

    private final Host mHost = new Host();
    private StartActivity mStart;
    private Dispatch mDispatch;

    @Before
    public void start() {
        mHost.start();
        mStart = mHost.top();
        // mDispatch is read from the activity so that tests check the app's own state, not the
        // messages alone.
        mDispatch = mStart.mDispatch;
        assertTrue(mHost.runUntil(15000, () -> mDispatch.getVehicleStatus() == VehicleStatus.OFF));
    }

    @After
    public void stop() {
        mHost.stop();
    }

    private void push(String command, BooleanSupplier done) {
        mHost.dispatch.push(Host.UNIT, command);
        // The command is the assertion message, so a timeout names the command that was not
        // carried out.
        assertTrue(command, mHost.runUntil(3000, done));
    }

    private List<String> sent() {
        // Everything the app has sent for this unit so far, in order; tests filter it by prefix or
        // suffix.
        return mHost.dispatch.received(Host.UNIT);
    }

    private String lastChatMessage() {
        int count = mStart.mChatHistory.getAdapter().getCount();
        // The chat's newest message is the last adapter item; null while the chat is empty.
        return count == 0 ? null : ((ChatMessage) mStart.mChatHistory.getAdapter().getItem(count - 1)).getText();
    }

    @Test
    public void statusCommandsSetTheVehicleStatusAndAreAcknowledged() {
        // A START with N makes the vehicle BUSY; a START with a blank field and a text makes it
        // CLEAR and puts the text in the chat.
        push("START|N", () -> mDispatch.getVehicleStatus() == VehicleStatus.BUSY);
        push("START| |Welcome back", () -> mDispatch.getVehicleStatus() == VehicleStatus.CLEAR);
        assertEquals("Welcome back", lastChatMessage());
        push("LOGOF", () -> mDispatch.getVehicleStatus() == VehicleStatus.OFF);
        push("LOGON", () -> mDispatch.getVehicleStatus() == VehicleStatus.CLEAR);
        push("BUSY", () -> mDispatch.getVehicleStatus() == VehicleStatus.BUSY);
        push("CLEAR", () -> mDispatch.getVehicleStatus() == VehicleStatus.CLEAR);
        // Seven ACKs: one for each of the six commands pushed here, plus the one for the START
        // received during start-up, which the chat test also counts.
        assertTrue(mHost.runUntil(1000, () -> sent().stream().filter(m -> m.startsWith("ACK|")).count() == 7));
    }

    @Test
    public void jobCommandsMoveTheJobThroughItsStatuses() {
        push("JOBM|" + job("501", "assigned"), () -> mDispatch.getJob("501") != null);
        Job job = mDispatch.getJob("501");
        assertEquals(JobStatus.ASSIGNED, job.getStatus());
        assertEquals("Ann Rider", job.getName());
        push("ORIG|501", () -> job.getStatus() == JobStatus.ARRIVED_ORIGIN);
        push("LOADM|501", () -> job.getStatus() == JobStatus.LOADED);
        // without the arrive-destination step in the config, the job buttons complete it at once
        push("DEST|501", () -> mDispatch.getJob("501") == null);
        // Completing the job sends COMPM for it to dispatch.
        assertTrue(sent().stream().anyMatch(m -> m.contains("|COMPM|501|")));

        // STARTM carries a JSON array of jobs. The wait is for 503, the last one in the array.
        push("STARTM|[" + job("502", "assigned") + "," + job("503", "loaded") + "]", () -> mDispatch.getJob("503") != null);
        assertEquals(JobStatus.LOADED, mDispatch.getJob("503").getStatus());
        // JOBMU replaces an existing job's data; only the rider's name differs here.
        push("JOBMU|" + job("502", "assigned").replace("Ann Rider", "Bo Rider"), () -> "Bo Rider".equals(mDispatch.getJob("502").getName()));
        push("DELJM|502", () -> mDispatch.getJob("502") == null);
        push("COMPM|503", () -> mDispatch.getJob("503") == null);
    }

    @Test
    public void anOfferAcceptedBecomesAnAssignedJobAndARejectedOneGoes() throws Exception {
        // The description has a double space and empty parentheses; the dialog shows it as "Pickup
        // 100 Main St", with the spaces collapsed and the empty parentheses gone.
        mHost.dispatch.offer(Host.UNIT, job("601", "assigned"), "Pickup  100 Main St ()");
        assertTrue(mHost.runUntil(3000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Pickup 100 Main St", ((TextView) offer.findViewById(R.id.description)).getText().toString());
        // Accepting keeps 601 as an ASSIGNED job and sends ACPTM with its number.
        offer.findViewById(R.id.acceptButton).performClick();
        assertTrue(mHost.runUntil(3000, () -> mDispatch.getJob("601") != null && mDispatch.getJob("601").getStatus() == JobStatus.ASSIGNED));
        assertTrue(sent().stream().anyMatch(m -> m.endsWith("|ACPTM|601")));

        mHost.dispatch.offer(Host.UNIT, job("602", "assigned"), "Pickup 200 Oak St");
        // Waits for a dialog other than the first offer's, so it sees the new offer, not the
        // dialog already closed.
        assertTrue(mHost.runUntil(3000, () -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.rejectButton).performClick();
        // Rejecting sends REJCM, and the offered job is then dropped from Dispatch.
        assertTrue(mHost.runUntil(3000, () -> sent().stream().anyMatch(m -> m.endsWith("|REJCM|602"))));
        assertTrue(mHost.runUntil(3000, () -> mDispatch.getJob("602") == null));
    }

    @Test
    public void theNextPendingOfferGetsItsDialogOnceOneIsAccepted() throws Exception {
        // Both offers arrive back to back, and the second is already known to Dispatch while only
        // the first has a dialog.
        mHost.dispatch.offer(Host.UNIT, job("8815", "assigned"), "Pickup 100 Main St");
        mHost.dispatch.offer(Host.UNIT, job("8816", "assigned"), "Pickup 200 Oak St");
        assertTrue(mHost.runUntil(3000, () -> mDispatch.getJob("8816") != null && ShadowDialog.getLatestDialog() != null));
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.acceptButton).performClick();
        // Accepting the first brings up a new dialog for the pending second offer, as its
        // description shows.
        assertTrue(mHost.runUntil(3000, () -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("Pickup 200 Oak St", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void chatMessagesReachTheChatAndOnlyMsgIsAcknowledged() {
        push("MSG|Call the office", () -> "Call the office".equals(lastChatMessage()));
        // the chat opens with it; the driver answers with one of the config's messages
        assertTrue(mHost.runUntil(1000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog chat = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ListView) chat.findViewById(R.id.message_list)).getCount());
        ((Spinner) chat.findViewById(R.id.spinner)).setSelection(1);
        chat.findViewById(R.id.send_button).performClick();
        assertTrue(mHost.runUntil(1000, () -> sent().stream().anyMatch(m -> m.endsWith("|MSG|Running late"))));
        push("MSGF|Road closed on 5th", () -> "Road closed on 5th".equals(lastChatMessage()));
        push("MSGN|Shift ends at 6", () -> "Shift ends at 6".equals(lastChatMessage()));
        // MSGA changes nothing the test can wait on, so its condition is true at once.
        push("MSGA", () -> true);
        // The result is ignored: the wait only gives late ACKs time to arrive before the exact
        // count below.
        mHost.runUntil(500, () -> sent().stream().filter(m -> m.startsWith("ACK|")).count() >= 3);
        long acks = sent().stream().filter(m -> m.startsWith("ACK|")).count();
        // START, MSG and MSGA: MSGF and MSGN are not acknowledged
        assertEquals(3, acks);
        // The open chat dialog's list grows from one entry to four over these messages.
        assertEquals(4, ((ListView) chat.findViewById(R.id.message_list)).getCount());
    }

    @Test
    public void theInterpreterDropsBrokenMessages() {
        // The messages lack an id, lack a command, name an unknown command or job, or carry ZONEA
        // without or with a parameter.
        for (String broken : new String[] {"bogus", "|START", "7|", "8|NOPE", "9|JOBOM", "10|ORIG|404", "11|ZONEA", "12|ZONEA|12,3,1^14"}) {
            mHost.dispatch.pushRaw(Host.UNIT, broken);
        }
        // Waits for at most six ACKs; the exact list and its order are checked next.
        mHost.runUntil(1000, () -> sent().stream().filter(m -> m.startsWith("ACK|")).count() >= 6);
        // an unknown command and a missing parameter are still acknowledged; no id, no command, no ACK
        assertEquals(List.of("ACK|1", "ACK|8", "ACK|9", "ACK|10", "ACK|11", "ACK|12"), sent().stream().filter(m -> m.startsWith("ACK|")).toList());
        // ORIG for an unknown job creates nothing, and nothing here changes the vehicle status.
        assertNull(mDispatch.getJob("404"));
        assertEquals(VehicleStatus.OFF, mDispatch.getVehicleStatus());
    }

    private List<String> gpsReports() {
        // GPS reports are the sent messages with a GPS field, whatever their id.
        return sent().stream().filter(m -> m.contains("|GPS|")).toList();
    }

    @Test
    public void gpsReportsGoOutOnTheFirstFixDistanceStatusTimerAndPing() {
        LocationManager locations = (LocationManager) mHost.app.getSystemService(Context.LOCATION_SERVICE);
        // The first fix is reported at once.
        shadowOf(locations).simulateLocation(ReadyDevice.fix(32.2200, -110.9700));
        assertTrue(mHost.runUntil(1500, () -> gpsReports().size() == 1));
        // A report gives hemisphere letters with absolute coordinates, two zero fields and a final
        // reason letter, T for this first fix.
        assertTrue(gpsReports().get(0).endsWith("|GPS|N 32.22,W 110.97,0,0,T"));

        // The gaps let each fix be handled before the next one comes.
        mHost.run(1500);
        shadowOf(locations).simulateLocation(ReadyDevice.fix(32.2201, -110.9700));  // 11 m: under the 500 m interval
        mHost.run(1500);
        assertEquals(1, gpsReports().size());
        // About 0.0061° of latitude, some 680 m, which passes the 500 m interval and sends a
        // report ending in D.
        shadowOf(locations).simulateLocation(ReadyDevice.fix(32.2261, -110.9700));  // 680 m on
        assertTrue(mHost.runUntil(1500, () -> gpsReports().size() == 2));
        assertTrue(gpsReports().get(1).endsWith("|GPS|N 32.2261,W 110.97,0,0,D"));

        // A status change sends a report ending in M.
        push("BUSY", () -> gpsReports().size() == 3);
        assertTrue(gpsReports().get(2).endsWith(",M"));
        // 240 s of main-looper time make the timer send a report ending in T.
        shadowOf(Looper.getMainLooper()).idleFor(240, TimeUnit.SECONDS);
        assertTrue(mHost.runUntil(1000, () -> gpsReports().size() == 4));
        assertTrue(gpsReports().get(3).endsWith(",T"));
        // PING gets its own report, ending in P.
        push("PING", () -> gpsReports().size() == 5);
        assertTrue(gpsReports().get(4).endsWith(",P"));
    }
}
