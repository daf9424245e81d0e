/*
 * Reports the vehicle's location to Dispatch.gps. The first fix goes out as TIME, later fixes as
 * DISTANCE once the vehicle has moved at least the configured distance since the last sent fix,
 * vehicle status changes and selected job status changes send STATUS, and a timer resends the
 * latest fix as TIME after each interval. enable reads the intervals from settings and registers
 * the receivers; disable unregisters them, stops the timer and forgets both fixes.
 */
package com.tallemex.tranair.dispatch;

import android.location.Location;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.eldefen.event.EventWrapper;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.Log;

public class GpsUpdater {

    private static final String TAG = GpsUpdater.class.getSimpleName();

    private static final long TIME_INTERVAL_MS = 240000;

    /**
     * Sent by ping when no fix has been received yet.
     */
    private static final Location THE_MIDDLE_OF_NOWHERE = new Location("dummy");

    /**
     * Tied to the looper of the thread that constructs the updater, so timed sends and the flag
     * reset run there.
     */
    private final Handler mHandler = new Handler();

    private final EventBus<EventWrapper<Location>> mLocationBus;
    private final EventBus<VehicleStatus> mVehicleStatusBus;
    private final EventBus<JobStatusEvent> mJobStatusBus;
    private final AppSettings mSettings;

    private final Dispatch mDispatch;

    /**
     * Milliseconds: enable multiplies the configured seconds by 1000, so 30 becomes 30000.
     */
    private float mIntervalTime;
    private float mIntervalMeters;
    /**
     * Set only between a job-driven STATUS send and the next looper pass.
     */
    private boolean mIgnoreVehicleStatus;

    @Nullable
    private Location mLastReceived;
    @Nullable
    private Location mLastSent;

    public GpsUpdater(
            EventBus<EventWrapper<Location>> locationBus,
            EventBus<VehicleStatus> vehicleStatusBus,
            EventBus<JobStatusEvent> jobStatusBus,
            Dispatch dispatch,
            AppSettings settings
    ) {
        mDispatch = dispatch;
        mLocationBus = locationBus;
        mVehicleStatusBus = vehicleStatusBus;
        mJobStatusBus = jobStatusBus;
        mSettings = settings;
    }

    private final EventReceiver<EventWrapper<Location>> mLocationReceiver = new EventReceiver<EventWrapper<Location>>() {
        @Override
        public void onEvent(
                @NonNull EventBus<EventWrapper<Location>> bus,
                @NonNull EventWrapper<Location> event
        ) {
            final Location newLast = event.unwrap();
            Log.debug(TAG, "location event: " + newLast);
            // Stored even when null, and the timer checks this field, so a null event also stops
            // timed sends.
            mLastReceived = newLast;

            if (mLastReceived == null) {
                // can't send anything if we don't have a location
                return;
            }

            if (mLastSent == null) {
                // The first fix since enable, or since a ping without a fix, goes out at once
                // rather than waiting for distance.
                send(mLastReceived, GpsUpdateType.TIME);
            } else {
                // Distance in meters from the last sent fix; with a 100 m interval, a fix 80 m
                // away sends nothing and one 120 m away sends DISTANCE.
                final float progress = mLastSent.distanceTo(mLastReceived);
                if (progress >= mIntervalMeters) {
                    send(mLastReceived, GpsUpdateType.DISTANCE);
                }
            }
        }
    };

    private final EventReceiver<VehicleStatus> mVehicleStatusReceiver = new EventReceiver<VehicleStatus>() {
        @Override
        public void onEvent(@NonNull EventBus<VehicleStatus> bus, @NonNull VehicleStatus vehicleStatus) {
            // Skipped without a fix, or while a job status event has just sent STATUS.
            if (mLastReceived != null && !mIgnoreVehicleStatus) {
                send(mLastReceived, GpsUpdateType.STATUS);
            }
        }
    };

    private final EventReceiver<JobStatusEvent> mJobStatusReceiver = new EventReceiver<JobStatusEvent>() {
        @Override
        public void onEvent(@NonNull EventBus<JobStatusEvent> bus, @NonNull JobStatusEvent jobStatusEvent) {
            final JobStatus jobStatus = jobStatusEvent.getJob().getStatus();

            if (mLastReceived != null &&
                    (jobStatus == JobStatus.ASSIGNED || jobStatus == JobStatus.LOADED ||
                            jobStatus == JobStatus.COMPLETE || jobStatus == JobStatus.CANCELED ||
                            jobStatus == JobStatus.ARRIVED_ORIGIN)) {
                send(mLastReceived, GpsUpdateType.STATUS);

                // Skip the vehicle status updates delivered during this event cycle,
                // since a STATUS update has just been sent.
                mIgnoreVehicleStatus = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIgnoreVehicleStatus = false;
                    }
                });
            }
        }
    };

    public void enable() {
        // Unregisters and resets first, so calling enable twice neither registers a receiver twice
        // nor keeps old fixes.
        disable();

        mLocationBus.register(mLocationReceiver);
        mVehicleStatusBus.register(mVehicleStatusReceiver);
        mJobStatusBus.register(mJobStatusReceiver);

        // The intervals are read anew on each enable, so changed settings take effect from the
        // next enable.
        mIntervalMeters = mSettings.getConfig().getGpsIntervalMeters();
        mIntervalTime = mSettings.getConfig().getGpsIntervalTime() * 1000f;
        Log.debug(TAG, "time internval: " + mIntervalTime);
    }

    public void disable() {
        mLocationBus.unregister(mLocationReceiver);
        mVehicleStatusBus.unregister(mVehicleStatusReceiver);
        mJobStatusBus.unregister(mJobStatusReceiver);
        mHandler.removeCallbacks(mTimedUpdateTask);

        mLastReceived = null;
        // With mLastSent cleared, the first fix after a new enable goes out as TIME.
        mLastSent = null;
    }

    void ping() {
        // A ping is sent whether or not a fix exists, and like any send it restarts the timer.
        send(mLastReceived != null ? mLastReceived : THE_MIDDLE_OF_NOWHERE, GpsUpdateType.PING);
        if (mLastReceived == null) {
            mLastSent = null;  // the placeholder is no fix: the first real one still goes out first
        }
    }

    private void send(@NonNull Location location, @NonNull GpsUpdateType type) {
        mDispatch.gps(location, type);
        mLastSent = location;
        // Each send pushes the timer back a full interval: with 30000 ms, a DISTANCE send at 10 s
        // moves the next TIME send to 40 s.
        mHandler.removeCallbacks(mTimedUpdateTask);
        mHandler.postDelayed(mTimedUpdateTask, (long) mIntervalTime);
    }

    private final Runnable mTimedUpdateTask = new Runnable() {
        @Override
        public void run() {
            Log.debug(TAG, "time internval fired: current location: " + mLastReceived);
            // Without a fix nothing is sent and nothing is rescheduled, so timed sends wait until
            // the next send restarts the timer.
            if (mLastReceived != null) {
                send(mLastReceived, GpsUpdateType.TIME);
                mHandler.postDelayed(this, (long) mIntervalTime);
            }
        }
    };

}
