/*
 * Measures how far the device travels while a session is enabled, by listening to a location event
 * bus. After the first event, each location event adds the straight-line distance from the
 * previous fix to a running total. enable resets the previous fix and records a start time.
 * disable stops listening.
 */
package com.tallemex.tranair.session;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.eldefen.event.EventWrapper;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.Log;

public class DriverSession {

    private static final String TAG = DriverSession.class.getSimpleName();

    private final EventBus<EventWrapper<Location>> mLocationBus;
    private final AppSettings mSettings;
    private float mSessionDistance;
    private long mSessionStart;

    @Nullable
    private Location mLastReceived;

    @Nullable
    private Location mLastSent;

    /**
     * Distance is added only between consecutive fixes. The first event after enable or disable
     * finds no previous fix and only becomes the baseline. distanceTo returns metres, so the total
     * is in metres.
     */
    private final EventReceiver<EventWrapper<Location>> mLocationReceiver = new EventReceiver<EventWrapper<Location>>() {

        @Override
        public void onEvent(@NonNull EventBus<EventWrapper<Location>> eventBus, @NonNull EventWrapper<Location> event) {
            Location location = event.unwrap();
            Log.debug(TAG, "location event: " + location);
            if (mLastReceived != null) {
                float distanceTo = mLastReceived.distanceTo(location);
                Log.debug(TAG, "distance to: " + distanceTo);
                mSessionDistance += distanceTo;
                Log.debug(TAG, "total session distance: " + mSessionDistance);
            }
            mLastReceived = location;
        }

    };

    public DriverSession(EventBus<EventWrapper<Location>> locationBus, AppSettings settings) {
        mLocationBus = locationBus;
        mSettings = settings;
    }

    public void enable() {
        // Calling disable first means repeated enable calls never register the receiver twice. It
        // also clears the previous fix, so movement while disabled is not counted.
        disable();
        mLocationBus.register(mLocationReceiver);
        // The start time is wall-clock milliseconds.
        mSessionStart = System.currentTimeMillis();
        Log.debug(TAG, "start time: " + mSessionStart);
    }

    public void disable() {
        mLocationBus.unregister(mLocationReceiver);
        mLastReceived = null;
        mLastSent = null;
    }

}
