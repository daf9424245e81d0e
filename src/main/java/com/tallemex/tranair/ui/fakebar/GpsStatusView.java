/*
 * Shows a GPS icon in one of three states (off, searching, on), based on whether the GPS provider
 * is enabled and whether the last fix is recent and accurate enough. The location listener updates
 * mLocation or mGpsEnabled and then calls updateIcon. A fix can go stale without any callback, so
 * each fix also schedules a delayed re-check through mHandler. Updates are requested on attach and
 * removed on detach, together with any pending re-check.
 */
package com.tallemex.tranair.ui.fakebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tallemex.tranair.LocationAdapter;
import com.tallemex.tranair.R;

/**
 * Status icon updated based on gps signal.
 */
public class GpsStatusView extends ImageView {
    /** Required (horizontal) accuracy of location (in meters). */
    private static final float ACCURACY_METERS = 100;
    /** 1 minute */
    private static final int UPDATE_INTERVAL_SECONDS = 60;
    /** Max time when location is still good (3 minutes). */
    private static final long LOCATION_SHELF_LIFE_MS = 3 * 60 * 1000L;

    /**
     * Bound to the looper of the thread that runs the constructor, and used only to run
     * mUpdateTask.
     */
    private Handler mHandler;
    private LocationManager mLocMgr;
    private LocationListener mListener;
    /** Last location received from the gps provider. */
    private Location mLocation;
    /** Reevaluates the icon when no updates arrive for a while. */
    private Runnable mUpdateTask;
    /** Indicates whether gps is enabled, as opposed to no signal being available. */
    private boolean mGpsEnabled;

    public GpsStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            setImageResource(R.drawable.ic_gps_searching);
        } else {
            setImageResource(R.drawable.ic_gps_off);
            mLocMgr = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            // Read once at construction. Later changes arrive only through onProviderEnabled and
            // onProviderDisabled while updates are requested.
            mGpsEnabled = mLocMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
            mListener = new LocationAdapter() {
                @Override
                public void onLocationChanged(Location location) {
                    mLocation = location;
                    updateIcon();
                    // If no updates for a while, then reevaluate.
                    mHandler.removeCallbacks(mUpdateTask);
                    // Removing the task first keeps only one re-check pending. The delay is 180000
                    // + 5000 = 185000 ms, just past the shelf life, so by the time it runs isFresh
                    // is false and the icon becomes searching if no newer fix arrived.
                    mHandler.postDelayed(mUpdateTask, LOCATION_SHELF_LIFE_MS + 5000);
                }

                @Override
                public void onProviderEnabled(String provider) {
                    mGpsEnabled = true;
                    updateIcon();
                }

                @Override
                public void onProviderDisabled(String provider) {
                    mGpsEnabled = false;
                    updateIcon();
                }
            };
            // This call is fine before mHandler exists because updateIcon does not use it. With
            // mLocation still null, the icon becomes off or searching.
            updateIcon();
            mHandler = new Handler();
            mUpdateTask = new Runnable() {
                @Override
                public void run() {
                    updateIcon();
                }
            };
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for a fix at most every 60 * 1000 = 60000 ms, with a minimum distance of 0 meters.
        if (!isInEditMode()) mLocMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_SECONDS * 1000, 0, mListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            mLocMgr.removeUpdates(mListener);
            mHandler.removeCallbacks(mUpdateTask);
        }
    }

    /**
     * A disabled provider takes precedence over everything else. Otherwise any one of no fix, a
     * stale fix, or accuracy worse than 100 m gives searching. For example, with the provider
     * enabled, a fix 40 s old with 150 m accuracy shows searching.
     */
    private void updateIcon() {
        if (!mGpsEnabled) { // Not turned on
            setImageResource(R.drawable.ic_gps_off);
        } else if (mLocation == null || !isFresh(mLocation) || mLocation.getAccuracy() > GpsStatusView.ACCURACY_METERS) { // No usable location info
            setImageResource(R.drawable.ic_gps_searching);
        } else { // GPS location is fresh
            setImageResource(R.drawable.ic_gps_on);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isFresh(Location location) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Uses the monotonic elapsed-realtime clock, which wall-clock changes do not affect.
            // The shelf life is converted to nanoseconds: 180000 ms × 1000000 = 1.8e11 ns, and the
            // long literal keeps the product from overflowing int.
            return SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos() < (1000000l * LOCATION_SHELF_LIFE_MS);
        } else {
            // Older platforms fall back to comparing wall-clock time with the fix's UTC time.
            return (System.currentTimeMillis() - location.getTime() < LOCATION_SHELF_LIFE_MS);
        }
    }
}
