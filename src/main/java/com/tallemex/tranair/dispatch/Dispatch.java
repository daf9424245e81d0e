/*
 * Tracks the driver's jobs and vehicle status and forwards driver actions to a MessageGenerator.
 * Job status events remove finished jobs and recompute the vehicle status from the rest; each
 * status change is broadcast, and OFF or UNKNOWN also broadcasts the unknown driver. The generator
 * is set by onMainServiceCreated and cleared by onMainServiceDestroyed, so the forwarding methods
 * need to be called in between. While any job is OFFERED, the job sound repeats every five seconds
 * on the main thread.
 */
package com.tallemex.tranair.dispatch;

import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.tallemex.tranair.App;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.R;
import com.tallemex.tranair.Sounds;
import com.tallemex.tranair.ui.payment.Transaction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Dispatch {

    private static final String TAG = Dispatch.class.getSimpleName();

    private static final long JOB_SOUND_INTERVAL_MS = 5000;

    /**
     * Bound to the main looper, so the job sound and forced status changes run on the main thread
     * whatever thread calls in.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final EventBus<VehicleStatus> mVehicleStatusBus;
    private final EventBus<JobStatusEvent> mJobStatusBus;
    private final EventBus<Driver> mDriverBus;

    private final List<Job> mJobs = new ArrayList<>();

    @NonNull
    private VehicleStatus mVehicleStatus = VehicleStatus.UNKNOWN;

    @Nullable
    private MessageGenerator mGenerator;

    private final Sounds mSounds;

    /**
     * Reschedules itself only while an offered job remains, so the repetition stops by itself once
     * no job is OFFERED.
     */
    private final Runnable mJobSoundTask = new Runnable() {
        @Override
        public void run() {
            if (hasOfferedJobs()) {
                mSounds.play(R.raw.job);
                mHandler.postDelayed(this, JOB_SOUND_INTERVAL_MS);
            }
        }
    };

    public Dispatch(
            EventBus<MiddlewareState> middlewareStateBus,
            EventBus<VehicleStatus> vehicleStatusBus,
            EventBus<JobStatusEvent> jobStatusBus,
            EventBus<Driver> driverBus,
            Sounds sounds
    ) {
        mVehicleStatusBus = vehicleStatusBus;

        mJobStatusBus = jobStatusBus;
        // Runs for every job status event, including the one add() broadcasts for a new job.
        mJobStatusBus.register(new EventReceiver<JobStatusEvent>() {
            @Override
            public void onEvent(EventBus<JobStatusEvent> bus, JobStatusEvent event) {
                Job job = event.getJob();

                switch (job.getStatus()) {
                    case REJECTED:
                    case CANCELED:
                    case COMPLETE:
                        // List.remove matches by equals, so the event's Job has to equal the
                        // stored one.
                        mJobs.remove(job);
                        break;
                }

                // Recomputed after every event, not only after a removal, since any status change
                // can move the vehicle status.
                setStatusFromJobs();
            }
        });

        mDriverBus = driverBus;

        middlewareStateBus.register(new EventReceiver<MiddlewareState>() {
            @Override
            public void onEvent(EventBus<MiddlewareState> bus, MiddlewareState state) {
                if (state == MiddlewareState.CONNECTED) {
                    // Starts the generator each time the middleware reports CONNECTED.
                    mGenerator.start();
                }
            }
        });
        mSounds = sounds;
    }

    public void onMainServiceCreated(@NonNull MessageGenerator generator) {
        mGenerator = generator;
    }

    public void onMainServiceDestroyed() {
        mGenerator = null;
        // Going to UNKNOWN also broadcasts Driver.UNKNOWN, if the status was not UNKNOWN already.
        setVehicleStatus(VehicleStatus.UNKNOWN);
    }

    @Nullable
    public Job getJob(@NonNull String jobNumber) {
        // Linear search by job number; returns null when no job matches.
        for (Job job : mJobs) {
            if (job.getNumber().equals(jobNumber)) {
                return job;
            }
        }
        return null;
    }

    public Job getFirstOfferedJob() {
        // Returns the first OFFERED job in insertion order, or null when none is offered.
        for (Job job : mJobs) {
            if (job.getStatus() == JobStatus.OFFERED) {
                return job;
            }
        }
        return null;
    }

    public boolean hasOfferedJobs() {
        return getFirstOfferedJob() != null;
    }

    /**
     * Appends active jobs to the caller's collection without clearing it first, so existing
     * entries stay.
     */
    public void getActiveJobs(Collection<Job> jobs) {
        for (Job job : mJobs) {
            if (job.getStatus().isActive()) {
                jobs.add(job);
            }
        }
    }

    /*package*/
    void addOrUpdate(@NonNull Job job) {
        // Jobs are matched by number only; a match is updated in place and keeps its position in
        // the list.
        Job existing = findJob(job);

        if (existing != null) {
            Log.debug(TAG, "addOrUpdate: update from existing job");
            existing.updateFrom(job);
        } else {
            Log.debug(TAG, "addOrUpdate: add new job");
            // The job is in the list before add() broadcasts, so the status receiver sees it; a
            // job arriving already REJECTED, CANCELED or COMPLETE is removed again straight away.
            add(job);
        }

        if (job.getStatus() == JobStatus.OFFERED) {
            // restart the repeating job offer sound
            mHandler.removeCallbacks(mJobSoundTask);
            // Removing the pending run first keeps a single sound chain: run() plays now and
            // schedules the next play five seconds later.
            mJobSoundTask.run();
        }
    }

    @Nullable
    private Job findJob(@NonNull Job job) {
        // The incoming job's number is the receiver of equals, so it must not be null.
        final String num = job.getNumber();
        for (Job candidate : mJobs) {
            if (num.equals(candidate.getNumber())) {
                return candidate;
            }
        }
        return null;
    }

    private void add(@NonNull Job job) {
        mJobs.add(job);
        mJobStatusBus.broadcast(new JobStatusEvent(job));
    }

    public VehicleStatus getVehicleStatus() {
        return mVehicleStatus;
    }

    public void forceStatus(final VehicleStatus status) {
        // Only CLEAR, BUSY and OFF can be forced; any other status throws IllegalArgumentException
        // before any job is touched.
        if (status != VehicleStatus.CLEAR && status != VehicleStatus.BUSY && status != VehicleStatus.OFF) {
            throw new IllegalArgumentException();
        }

        for (Job job : mJobs) {
            // Jobs are marked CANCELED but left in the list.
            job.setStatus(JobStatus.CANCELED);
        }

        // The status is applied on a later main-thread pass, not inside this call, so
        // getVehicleStatus still returns the old value right after forceStatus.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setVehicleStatus(status);
            }
        });
    }

    private void setVehicleStatus(VehicleStatus status) {
        // Equal statuses are ignored, so listeners only ever see real changes.
        if (mVehicleStatus != status) {
            Log.debug(TAG, mVehicleStatus + " -> " + status);
            mVehicleStatus = status;
            mVehicleStatusBus.broadcast(mVehicleStatus);
            if (status == VehicleStatus.OFF || status == VehicleStatus.UNKNOWN) {
                mDriverBus.broadcast(Driver.UNKNOWN);
            }
        }
    }

    /**
     * LOADED or ARRIVED_DESTINATION ends the scan with LOADED; otherwise the last ASSIGNED,
     * ACCEPTED or ARRIVED_ORIGIN job in list order decides, and CLEAR remains when there is none.
     * Example: jobs [ACCEPTED, ARRIVED_ORIGIN] give ARRIVE_ORIGIN, while [ACCEPTED, LOADED] stop
     * at the second job with LOADED.
     */
    private void setStatusFromJobs() {
        VehicleStatus newStatus = VehicleStatus.CLEAR;

        for (Job job : mJobs) {
            switch (job.getStatus()) {
                case ASSIGNED:
                case ACCEPTED:
                    newStatus = VehicleStatus.ASSIGNED;
                    continue;
                case ARRIVED_ORIGIN:
                    newStatus = VehicleStatus.ARRIVE_ORIGIN;
                    continue;
                case LOADED:
                case ARRIVED_DESTINATION:
                    newStatus = VehicleStatus.LOADED;
                    break;
                default:
                    continue;
            }
            break; // found the top-most status, no point in continuing
        }

        setVehicleStatus(newStatus);
    }

    public void start() {
        mGenerator.start();
    }

    public void logOn(final String driverPin) {
        // Only logged; the LOGON is still sent whatever the status.
        if (mVehicleStatus != VehicleStatus.OFF) {
            Log.warn(TAG, "sending LOGON with vehicle status " + mVehicleStatus);
        }
        mGenerator.logOn(driverPin);
    }

    public void logOff() {
        if (mVehicleStatus == VehicleStatus.ASSIGNED || mVehicleStatus == VehicleStatus.LOADED) {
            Log.warn(TAG, "sending LOGOF with vehicle status " + mVehicleStatus.name());
        }
        mGenerator.logOff();
    }

    /**
     * Only sends the request and leaves mVehicleStatus unchanged; from statuses other than BUSY or
     * CLEAR it does nothing.
     */
    public void toggleBusy() {
        if (mVehicleStatus == VehicleStatus.BUSY) {
            mGenerator.clear();
        } else if (mVehicleStatus == VehicleStatus.CLEAR) {
            mGenerator.busy();
        }
    }

    public void zoneQuery() {
        mGenerator.zoneQuery();
    }

    public void gps(Location location, GpsUpdateType type) {
        mGenerator.gps(location, type);
    }

    public void meter(
            String jobNumber,
            float jobDistance,
            float jobTime,
            float distanceFare,
            float timeFare,
            float gpsSpeed,
            String fareMode
    ) {
        mGenerator.meter(jobNumber, jobDistance, jobTime, distanceFare, timeFare, gpsSpeed, fareMode);
    }

    public void logOnOdometerReading(String reading) {
        mGenerator.logOnOdometerReading(reading);
    }

    public void logOffOdometerReading(String reading) {
        mGenerator.logOffOdometerReading(reading);
    }

    public void loadTripOdometerReading(@NonNull String jobNumber, String reading) {
        mGenerator.loadTripOdometerReading(jobNumber, reading);
    }

    public void completeTripOdometerReading(@NonNull String jobNumber, String reading) {
        mGenerator.completeTripOdometerReading(jobNumber, reading);
    }

    public void acceptTripOdometerReading(@NonNull String jobNumber, String reading) {
        mGenerator.acceptTripOdometerReading(jobNumber, reading);
    }

    public void accept(Job job, boolean recordOdometer) {
        mGenerator.accept(job.getNumber());
        if (recordOdometer) {
            // The odometer reading is sent after the accept, and only when recordOdometer is set.
            acceptTripOdometerReading(job.getNumber(), App.getInstance().getOdometerReading());
        }
    }

    public void reject(Job job) {
        mGenerator.reject(job.getNumber());
    }

    public void load(Job job, boolean recordOdometer) {
        mGenerator.load(job.getNumber());
        if (recordOdometer) {
            loadTripOdometerReading(job.getNumber(), App.getInstance().getOdometerReading());
        }
    }

    public void callout(Job job) {
        mGenerator.callOut(job.getNumber());
    }

    public void noShow(Job job) {
        mGenerator.noShow(job.getNumber());
    }

    public void payment(Job job, PaymentType type, BigDecimal total, Transaction trans) {
        mGenerator.payment(job, type, total, trans);
    }

    public void distance(Job job) {
        mGenerator.distance(job);
    }

    public void complete(Job job, boolean recordOdometer) {
        mGenerator.complete(job.getNumber());
        if (recordOdometer) {
            completeTripOdometerReading(job.getNumber(), App.getInstance().getOdometerReading());
        }
    }

    public void chat(String text) {
        mGenerator.chat(text);
    }

    public void flag(FlagDrop flagDrop) {
        mGenerator.flag(flagDrop);
    }

    public void updatePricing(Job job) {
        mGenerator.updatePricing(job);
    }

    public void arrivedOrigin(Job job) {
        mGenerator.arrivedOrigin(job);
    }

    public void arrivedDestination(Job job, Address address) {
        mGenerator.arrivedDestination(job, address);
    }

    public void bid(String zone) {
        mGenerator.bid(zone);
    }

    public void book(String book) {
        mGenerator.book(book);
    }

    public void rate(float rating, String jobNumber) {
        mGenerator.rate(rating, jobNumber);
    }

}
