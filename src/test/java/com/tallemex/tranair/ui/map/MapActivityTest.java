package com.tallemex.tranair.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.tallemex.tranair.Host;
import com.tallemex.tranair.R;
import com.tallemex.tranair.ReadyDevice;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.JobStatus;
import com.tallemex.tranair.dispatch.VehicleStatus;
import com.tallemex.tranair.ui.input.NumericInputActivity;
import com.tallemex.tranair.ui.payment.PaymentActivity;
import com.tallemex.tranair.ui.start.StartActivity;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The map screen as logging on opens it, with jobs and answers from the dispatch stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadyDevice.AnsweringGeocoder.class)
public class MapActivityTest {
    private final Host mHost = new Host();
    private MapActivity mMap;
    private Dispatch mDispatch;

    @Before
    public void logOn() {
        mHost.start();
        mHost.logOn("1234");
        assertTrue(mHost.runUntil(5000, () -> mHost.top() instanceof MapActivity));
        mMap = mHost.top();
        // The map's Dispatch is kept so tests can read job and vehicle state directly, even after
        // the map has finished.
        mDispatch = mMap.mDispatch;
        // Lets work posted during the map's start-up run before a test acts.
        mHost.run(200);
    }

    @After
    public void stop() {
        mHost.stop();
    }

    private List<String> sent() {
        return mHost.dispatch.received(Host.UNIT);
    }

    private boolean sent(String suffix) {
        // Matches the end of a line so the leading message id doesn't matter; |BUSY matches 5|BUSY
        // but not a line with more fields after it.
        return sent().stream().anyMatch(m -> m.endsWith(suffix));
    }

    private View view(int id) {
        // Searches the map's own view tree, so it still finds the map's views while another
        // activity is on top.
        return mMap.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private Dialog dialog() {
        // The latest dialog shown in the run, which need not still be showing.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void busyReadyFollowsTheServerAndLogOffClosesTheMap() {
        Button busyReady = (Button) view(R.id.busy_ready_button);
        assertEquals("Busy", busyReady.getText().toString());
        click(R.id.busy_ready_button);
        // The label is waited for, not read right after the click, since it may change only once
        // dispatch has answered.
        assertTrue(mHost.runUntil(3000, () -> "Ready".contentEquals(busyReady.getText())));
        assertTrue(sent("|BUSY"));
        assertEquals(View.VISIBLE, view(R.id.busy_text).getVisibility());
        click(R.id.busy_ready_button);
        assertTrue(mHost.runUntil(3000, () -> "Busy".contentEquals(busyReady.getText())));

        click(R.id.log_off_button);
        // Log off asks for confirmation; two Host steps let the dialog show before its positive
        // button is pressed.
        mHost.run(100);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The finishing map is popped by Host.step, which destroys it and resumes StartActivity
        // below it.
        assertTrue(mHost.runUntil(3000, () -> mHost.top() instanceof StartActivity));
        assertTrue(sent("|LOGOF"));
        assertEquals(VehicleStatus.OFF, mDispatch.getVehicleStatus());
    }

    @Test
    public void flagTripWaitsForAFixAndZonesBid() {
        // The flag button stays disabled until a GPS fix reaches the map.
        assertTrue(!view(R.id.flag_button).isEnabled());
        LocationManager locations = (LocationManager) mHost.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(ReadyDevice.fix(32.2200, -110.9700));
        assertTrue(mHost.runUntil(1500, () -> view(R.id.flag_button).isEnabled()));
        click(R.id.flag_button);
        // The flag trip appears as job F1, and its FLAGM line must carry the Main St the answering
        // geocoder returns for any point.
        assertTrue(mHost.runUntil(3000, () -> mDispatch.getJob("F1") != null));
        assertTrue(sent().stream().anyMatch(m -> m.contains("|FLAGM|") && m.contains("Main St")));
        // A flag trip begins loaded, and so does the vehicle.
        assertEquals(JobStatus.LOADED, mDispatch.getJob("F1").getStatus());
        assertEquals(VehicleStatus.LOADED, mDispatch.getVehicleStatus());
    }

    @Test
    public void theZonesDialogListsTheServersZonesAndBidsOnOneWithJobs() {
        click(R.id.zones_button);
        // The list view is checked for null too, as the dialog can show before its list is filled;
        // three rows are expected.
        assertTrue(mHost.runUntil(3000, () -> dialog() != null && dialog().findViewById(R.id.zones_list) != null
                && ((ListView) dialog().findViewById(R.id.zones_list)).getCount() == 3));
        ListView zones = (ListView) dialog().findViewById(R.id.zones_list);
        assertTrue(sent("|ZONEA"));
        // Tapping the first row bids on its zone, 12, and a toast confirms it.
        shadowOf(zones).performItemClick(0);
        assertTrue(mHost.runUntil(1000, () -> sent("|BID|12")));
        assertEquals("Bid submitted for zone 12", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jobButtonsTakeAnAssignedJobToComplete() {
        // Job 701 is pushed as assigned, then taken through callout, no-show, navigation, load and
        // complete.
        mHost.dispatch.push(Host.UNIT, "JOBM|" + job("701"));
        assertTrue(mHost.runUntil(3000, () -> view(R.id.load_button) != null && view(R.id.load_button).isShown()));
        assertEquals("Job 701", ((TextView) mMap.findViewById(R.id.job_number)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.callout_button).getVisibility());

        click(R.id.callout_button);
        click(R.id.no_show_button);
        // The no-show asks for confirmation; two Host steps let the dialog show first.
        mHost.run(100);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(R.id.navigate_button);
        // No app handles the navigation intent in this test, so the map only shows a toast.
        assertEquals("No navigation app is installed", ShadowToast.getTextOfLatestToast());
        assertTrue(mHost.runUntil(1000, () -> sent("|CALLM|701") && sent("|NOSHM|701")));

        click(R.id.load_button);
        assertTrue(mHost.runUntil(3000, () -> mDispatch.getJob("701").getStatus() == JobStatus.LOADED));
        Button complete = (Button) view(R.id.complete_button);
        assertTrue(mHost.runUntil(1000, complete::isShown));
        // Complete here, while a metered job's button reads Payment, as the soft meter test
        // checks.
        assertEquals("Complete", complete.getText().toString());
        complete.performClick();
        assertTrue(mHost.runUntil(3000, () -> mDispatch.getJob("701") == null));
        assertTrue(sent().stream().anyMatch(m -> m.contains("|DEST|701|")));
        assertTrue(sent().stream().anyMatch(m -> m.contains("|COMPM|701|")));
        // Completing removes the job from Dispatch, sends both DEST and COMPM for it, and leaves
        // the vehicle CLEAR.
        assertEquals(VehicleStatus.CLEAR, mDispatch.getVehicleStatus());
    }

    /**
     * A JOBM payload for an assigned job: one rider, an Origin at 100 Main St and a Destination at
     * 9 Oak St, both in Tucson, and UTC_timestamp 0. Other helpers edit this text by literal
     * replacement, so the spelling of the status, UTC_timestamp, the closing ]} and the
     * Destination entry must stay exactly as they are.
     */
    public static String job(String number) {
        return "{\"info\":{\"jobNumber\":\"" + number + "\",\"status\":\"assigned\",\"UTC_timestamp\":0,"
                + "\"name\":\"Ann Rider\",\"phone\":\"5205550100\"},\"locations\":["
                + "{\"designation\":\"Origin\",\"latitude\":32.22,\"longitude\":-110.97,\"street_num\":\"100\",\"street_name\":\"Main St\",\"city\":\"Tucson\",\"state\":\"AZ\",\"zip\":\"85701\"},"
                + "{\"designation\":\"Destination\",\"latitude\":32.25,\"longitude\":-110.95,\"street_num\":\"9\",\"street_name\":\"Oak St\",\"city\":\"Tucson\",\"state\":\"AZ\",\"zip\":\"85705\"}]}";
    }

    @Test
    public void bookSendsTheZoneAndShowsTheReply() {
        assertEquals(View.VISIBLE, view(R.id.book_button).getVisibility());
        click(R.id.book_button);
        // Book opens the number pad as a new top activity.
        assertTrue(mHost.runUntil(1000, () -> mHost.top() instanceof NumericInputActivity));
        mHost.top().findViewById(R.id.button_1).performClick();
        mHost.top().findViewById(R.id.button_2).performClick();
        mHost.top().findViewById(R.id.button_ok).performClick();
        // Host.step hands the pad's result, 12, back to the map, which sends BOOK|12 and shows the
        // reply in the empty-list text.
        assertTrue(mHost.runUntil(3000, () -> "Booked in zone 12".contentEquals(((TextView) view(R.id.job_list_empty)).getText())));
        assertTrue(sent("|BOOK|12"));
    }

    @Test
    public void theJobListShowsTheJobAndItsPickupTime() {
        // The default time zone is used, so the pickup time set here and the one the map shows are
        // both local.
        Calendar fivePastMidnight = Calendar.getInstance();
        fivePastMidnight.set(Calendar.HOUR_OF_DAY, 0);
        fivePastMidnight.set(Calendar.MINUTE, 5);
        // 00:05 today, written as epoch milliseconds; seconds and milliseconds stay those of now
        // and drop out of the HH:mm display.
        mHost.dispatch.push(Host.UNIT, "JOBM|" + job("702").replace("\"UTC_timestamp\":0", "\"UTC_timestamp\":" + fivePastMidnight.getTimeInMillis()));
        JobListView jobs = (JobListView) view(R.id.job_list);
        assertTrue(mHost.runUntil(3000, () -> jobs.getExpandableListAdapter().getGroupCount() == 1));
        assertEquals(View.GONE, view(R.id.job_list_empty_layout).getVisibility());
        // A null convertView makes the adapter build a fresh details row.
        View details = jobs.getExpandableListAdapter().getChildView(0, 0, true, null, jobs);
        String text = ((TextView) details.findViewById(R.id.job_details)).getText().toString();
        assertTrue(text, text.startsWith("P/U @00:05\nAnn Rider"));
    }

    /**
     * getDeclaredField searches only the object's own class, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object object, String name) throws ReflectiveOperationException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test
    public void theMapMarksTheTaxiAndTheJobAndATapCentresAMarker() throws Exception {
        CustomMapFragment map = (CustomMapFragment) mMap.getFragmentManager().findFragmentById(R.id.map);
        LocationManager locations = (LocationManager) mHost.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(ReadyDevice.fix(32.2000, -110.9000));
        // A fix at 32.2, -110.9 must place the taxi marker, and the camera centres on it.
        assertTrue(mHost.runUntil(1500, () -> marker(map, "mLocationMarker") != null));
        GoogleMap googleMap = (GoogleMap) field(map, "mMap");
        assertEquals(new LatLng(32.2, -110.9), marker(map, "mLocationMarker").getPosition());
        assertEquals(new LatLng(32.2, -110.9), googleMap.getCameraPosition().target);

        mHost.dispatch.push(Host.UNIT, "JOBM|" + job("703"));
        // The job template puts the pickup at 32.22, -110.97 and the dropoff at 32.25, -110.95.
        assertTrue(mHost.runUntil(3000, () -> marker(map, "mPickupMarker") != null));
        Marker pickup = marker(map, "mPickupMarker");
        assertEquals(new LatLng(32.22, -110.97), pickup.getPosition());
        assertEquals(new LatLng(32.25, -110.95), marker(map, "mDropoffMarker").getPosition());
        // smart zoom takes in the taxi, the pickup and the dropoff
        LatLng smart = googleMap.getCameraPosition().target;
        // Given the taxi at 32.2, -110.9, the centre must fall strictly inside the box spanning
        // the three points.
        assertTrue(smart.latitude > 32.2 && smart.latitude < 32.25 && smart.longitude < -110.9 && smart.longitude > -110.97);

        // Read by reflection, as GoogleMap offers no getter for its marker click listener.
        GoogleMap.OnMarkerClickListener taps = (GoogleMap.OnMarkerClickListener) field(googleMap, "mMarkerClickListener");
        taps.onMarkerClick(pickup);
        // A first tap centres on the tapped marker; a second tap on the same marker returns to the
        // smart zoom centre.
        assertEquals(pickup.getPosition(), googleMap.getCameraPosition().target);
        taps.onMarkerClick(pickup);
        assertEquals(smart, googleMap.getCameraPosition().target);

        click(R.id.load_button);
        // Loading the job removes its pickup marker.
        assertTrue(mHost.runUntil(3000, () -> marker(map, "mPickupMarker") == null));
    }

    /**
     * Wraps the checked exception so that runUntil's BooleanSupplier lambdas can call it.
     */
    private static Marker marker(CustomMapFragment map, String name) {
        try {
            return (Marker) field(map, name);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Makes the job loaded and adds one meter pricing, m1: flag 2.5, distance 0.25, divisor 4,
     * threshold 10, 0.5 per 60 s. The regex anchors on the template's final ]}, so the new fields
     * come after the locations array.
     */
    public static String meteredJob(String number) {
        return job(number).replace("\"status\":\"assigned\"", "\"status\":\"loaded\"").replaceFirst("]}$",
                "],\"pricing\":[{\"id\":\"m1\",\"type\":\"meter\",\"name\":\"Meter\"}],"
                + "\"meter\":{\"id\":\"m1\",\"flag\":2.5,\"distance\":0.25,\"divisor\":4,\"threshold\":10,"
                + "\"timeUnitRate\":0.5,\"timeUnitSeconds\":60}}");
    }

    @Test
    public void theSoftMeterBillsTheDistanceDrivenOnALoadedJob() {
        mHost.dispatch.push(Host.UNIT, "JOBM|" + meteredJob("704"));
        TextView fare = (TextView) view(R.id.meter_rate_text);
        // Before any driving the fare is the flag alone, $2.50.
        assertTrue(mHost.runUntil(3000, () -> "$2.50".contentEquals(fare.getText())));
        LocationManager locations = (LocationManager) mHost.app.getSystemService(Context.LOCATION_SERVICE);
        double latitude = 32.20;
        for (int i = 0; i < 5; i++, latitude += 0.004) {  // 445 m a fix at 15 m/s
            Location fix = ReadyDevice.fix(latitude, -110.9);
            fix.setSpeed(15);
            shadowOf(locations).simulateLocation(fix);
            // 1.5 s of clock after each fix lets the meter take it in before the next one arrives.
            mHost.run(1500);
        }
        // 1.78 km is 1.1 miles: four 0.25 units of a mile on top of the flag
        assertTrue(mHost.runUntil(3000, () -> "$3.50".contentEquals(fare.getText())));
        // A metered job's complete button reads Payment.
        assertEquals("Payment", ((Button) view(R.id.complete_button)).getText().toString());
    }

    /**
     * Adds a wait pricing, w1, at 0.5 per 60 s ahead of the meter entry, plus a wait block at the
     * end. Both replacements depend on meteredJob's exact text: the opening [{"id":"m1" and the
     * closing }}.
     */
    private static String waitJob(String number) {
        return meteredJob(number).replace("[{\"id\":\"m1\"", "[{\"id\":\"w1\",\"type\":\"wait\",\"name\":\"Wait\",\"uom\":\"min\",\"rate\":0.5},{\"id\":\"m1\"")
                .replaceFirst("}}$", "},\"wait\":{\"id\":\"w1\",\"timeUnitRate\":0.5,\"timeUnitSeconds\":60}}");
    }

    @Test
    public void waitTimeBillsTheTimeWaitedAndTheMeterDisplayHidesAndShows() {
        mHost.dispatch.push(Host.UNIT, "JOBM|" + waitJob("705"));
        TextView fare = (TextView) view(R.id.meter_rate_text);
        Button meter = (Button) view(R.id.meter_display_button);
        Button wait = (Button) view(R.id.meter_display_wait_button);
        assertTrue(mHost.runUntil(3000, () -> "$2.50".contentEquals(fare.getText()) && wait.isShown()));

        meter.performClick();
        // INVISIBLE keeps the fare text's space in the layout; the button then offers Meter, and a
        // second press brings back Hide.
        assertEquals(View.INVISIBLE, fare.getVisibility());
        assertEquals("Meter", meter.getText().toString());
        meter.performClick();
        assertEquals(View.VISIBLE, fare.getVisibility());
        assertEquals("Hide", meter.getText().toString());

        wait.performClick();
        assertEquals("Resume", wait.getText().toString());
        // While waiting, the button reads Resume and the meter display button is disabled.
        assertTrue(!meter.isEnabled());
        // One idleFor moves the main looper's clock 185 s at once, instead of 3700 Host steps that
        // each sleep 10 ms of real time.
        shadowOf(Looper.getMainLooper()).idleFor(185, TimeUnit.SECONDS);
        mHost.run(100);
        // 185 s is three whole 60 s units plus 5 s over; at 0.5 a unit the fare text shows $1.50
        // while waiting.
        assertEquals("$1.50", fare.getText().toString());
        wait.performClick();
        assertEquals("Wait", wait.getText().toString());
        assertTrue(meter.isEnabled());
    }

    @Test
    public void waitTimeKeepsCountingThroughAnUpdateOfTheJob() {
        mHost.dispatch.push(Host.UNIT, "JOBM|" + waitJob("711"));
        Button wait = (Button) view(R.id.meter_display_wait_button);
        assertTrue(mHost.runUntil(3000, wait::isShown));
        wait.performClick();
        // 125 s now, then an update of the same job, then 60 s more: 185 s, or three whole
        // minutes, that must all be billed.
        shadowOf(Looper.getMainLooper()).idleFor(125, TimeUnit.SECONDS);
        // JOBMU sends the same job again; the wait count has to survive it rather than restart.
        mHost.dispatch.push(Host.UNIT, "JOBMU|" + waitJob("711"));
        mHost.run(500);
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        mHost.run(100);
        wait.performClick();
        click(R.id.complete_button);
        // Completing a metered job opens PaymentActivity, whose total is read below.
        assertTrue(mHost.runUntil(3000, () -> mHost.top() instanceof PaymentActivity));
        // three minutes at 0.50 on top of the 2.50 meter
        assertEquals("4.00", ((TextView) mHost.top().findViewById(R.id.total_text)).getText().toString());
    }

    @Test
    public void anotherJobsMeterShowsNoWaitFareOfTheFirst() {
        mHost.dispatch.push(Host.UNIT, "JOBM|" + waitJob("713"));
        // Job 713 has wait pricing; 714 is metered with a 3.0 flag and no wait.
        mHost.dispatch.push(Host.UNIT, "JOBM|" + meteredJob("714").replace("\"flag\":2.5", "\"flag\":3.0"));
        TextView fare = (TextView) view(R.id.meter_rate_text);
        Button wait = (Button) view(R.id.meter_display_wait_button);
        JobListView jobs = (JobListView) view(R.id.job_list);
        assertTrue(mHost.runUntil(3000, () -> wait.isShown() && jobs.getExpandableListAdapter().getGroupCount() == 2));
        wait.performClick();
        // 125 s of wait are run up on the first job before the second is selected.
        shadowOf(Looper.getMainLooper()).idleFor(125, TimeUnit.SECONDS);
        mHost.run(100);
        wait.performClick();
        // The second group's flat position is looked up, since rows of expanded groups can come
        // before it.
        int second = jobs.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(1));
        jobs.performItemClick(null, second, jobs.getExpandableListAdapter().getGroupId(1));
        assertTrue(mHost.runUntil(3000, () -> "$3.00".contentEquals(fare.getText())));
        // Two more seconds confirm the $3.00 holds and no wait charge from job 713 shows up later.
        mHost.run(2000);
        assertEquals("$3.00", fare.getText().toString());
    }

    @Test
    public void aTapAsTheMapComesBackIsPassedOver() {
        mHost.dispatch.push(Host.UNIT, "JOBM|" + waitJob("712"));
        Button wait = (Button) view(R.id.meter_display_wait_button);
        assertTrue(mHost.runUntil(3000, wait::isShown));
        click(R.id.book_button);
        assertTrue(mHost.runUntil(1000, () -> mHost.top() instanceof NumericInputActivity));
        // Backing out finishes the pad; Host.step then pops it and restarts and resumes the map.
        mHost.top().onBackPressed();
        assertTrue(mHost.runUntil(1000, () -> mHost.top() == mMap));
        wait.performClick();  // before the selection comes back
        mHost.run(100);
        // The early tap has no effect, so the button still reads Wait.
        assertEquals("Wait", wait.getText().toString());
    }

    private static String withoutDropoff(String job) {
        // Cuts the text at the Destination entry and closes the array and object again, leaving
        // only the Origin; the text must contain that entry, or substring gets -1 and throws.
        return job.substring(0, job.indexOf(",{\"designation\":\"Destination\"")) + "]}";
    }

    @Test
    public void aJobArrivingAtItsDestinationIsCompletedRatherThanTheSelectedOne() {
        mHost.dispatch.push(Host.UNIT, "JOBM|" + job("708"));
        assertTrue(mHost.runUntil(3000, () -> view(R.id.load_button) != null && view(R.id.load_button).isShown()));
        // Job 709 arrives already loaded and has no dropoff; 708 is assigned and selected first.
        mHost.dispatch.push(Host.UNIT, "JOBM|" + withoutDropoff(job("709")).replace("assigned", "loaded"));
        JobListView jobs = (JobListView) view(R.id.job_list);
        assertTrue(mHost.runUntil(3000, () -> jobs.getExpandableListAdapter().getGroupCount() == 2));
        // the assigned job's row, reused for the loaded job without a dropoff
        View row = jobs.getExpandableListAdapter().getGroupView(0, false, null, jobs);
        assertTrue(((TextView) row.findViewById(R.id.address_line)).getText().toString().contains("Main St"));
        // Rebinding the same row for 709 must clear the address line rather than keep the text the
        // row showed for 708.
        jobs.getExpandableListAdapter().getGroupView(1, false, row, jobs);
        assertEquals("", ((TextView) row.findViewById(R.id.address_line)).getText().toString());

        // A DEST line from dispatch names 709; that job is completed even though 708 was the one
        // selected.
        mHost.dispatch.push(Host.UNIT, "DEST|709");
        assertTrue(mHost.runUntil(3000, () -> mDispatch.getJob("709") == null));
        assertTrue(sent().stream().anyMatch(m -> m.contains("|COMPM|709|")));
        assertNotNull(mDispatch.getJob("708"));
    }

    @Test
    public void aJobWithoutDropoffArrivesWithoutAnAddressBeforeTheFirstFix() {
        // No GPS fix is fed in this test, so the job is completed before any fix; only the DEST
        // line and the removal are checked.
        mHost.dispatch.push(Host.UNIT, "JOBM|" + withoutDropoff(job("710")).replace("assigned", "loaded"));
        assertTrue(mHost.runUntil(3000, () -> view(R.id.complete_button) != null && view(R.id.complete_button).isShown()));
        click(R.id.complete_button);
        assertTrue(mHost.runUntil(3000, () -> mDispatch.getJob("710") == null));
        assertTrue(sent().stream().anyMatch(m -> m.contains("|DEST|710|")));
    }

    @Test
    public void navigationGoesToThePickupAndAJobWithoutDropoffArrivesWhereTheTaxiIs() {
        // A navigation activity in another package, reached through ACTION_VIEW on the
        // google.navigation scheme, so the navigate button has something to start.
        ComponentName navigator = new ComponentName("com.example.nav", "com.example.nav.Navigate");
        shadowOf(mHost.app.getPackageManager()).addActivityIfNotPresent(navigator);
        IntentFilter navigation = new IntentFilter(Intent.ACTION_VIEW);
        navigation.addCategory(Intent.CATEGORY_DEFAULT);
        navigation.addDataScheme("google.navigation");
        shadowOf(mHost.app.getPackageManager()).addIntentFilterForActivity(navigator, navigation);
        LocationManager locations = (LocationManager) mHost.app.getSystemService(Context.LOCATION_SERVICE);
        // The taxi's fix at 32.24, -110.96 is where the dropoff-less job is later completed.
        shadowOf(locations).simulateLocation(ReadyDevice.fix(32.2400, -110.9600));

        mHost.dispatch.push(Host.UNIT, "JOBM|" + withoutDropoff(job("706")));
        assertTrue(mHost.runUntil(3000, () -> view(R.id.navigate_button) != null && view(R.id.navigate_button).isShown()
                && view(R.id.navigate_button).isEnabled()));
        click(R.id.navigate_button);
        mHost.run(100);
        // Host.step records a for-result start of another package's activity in outside and stops
        // the map; the query is the job's origin address.
        Intent navigate = mHost.outside.get(mHost.outside.size() - 1).intent;
        assertEquals("google.navigation:q=100+Main+St+Tucson+AZ", navigate.getDataString());
        // Plays the navigator's part: a cancelled result, then the map restarted and resumed.
        mHost.answer(mHost.outside.get(mHost.outside.size() - 1), Activity.RESULT_CANCELED, null);

        click(R.id.load_button);
        assertTrue(mHost.runUntil(3000, () -> mDispatch.getJob("706").getStatus() == JobStatus.LOADED));
        assertTrue(mHost.runUntil(1000, () -> view(R.id.complete_button).isShown()));
        click(R.id.complete_button);
        assertTrue(mHost.runUntil(3000, () -> mDispatch.getJob("706") == null));
        // findFirst().get() throws if no DEST line for 706 was sent.
        String dest = sent().stream().filter(m -> m.contains("|DEST|706|")).findFirst().get();
        // With no dropoff, the DEST line carries where the taxi is: the 32.24 fix and the
        // geocoder's Main St.
        assertTrue(dest, dest.contains("Main St") && dest.contains("32.24"));
    }

    @Test
    public void anUpdatedMeterRateReachesTheRunningSoftMeter() {
        mHost.dispatch.push(Host.UNIT, "JOBM|" + meteredJob("707"));
        TextView fare = (TextView) view(R.id.meter_rate_text);
        assertTrue(mHost.runUntil(3000, () -> "$2.50".contentEquals(fare.getText())));
        // A JOBMU with a 3.0 flag for job 707, whose meter is running, must change the shown fare
        // from $2.50 to $3.00.
        mHost.dispatch.push(Host.UNIT, "JOBMU|" + meteredJob("707").replace("\"flag\":2.5", "\"flag\":3.0"));
        assertTrue(mHost.runUntil(3000, () -> "$3.00".contentEquals(fare.getText())));
    }
}
