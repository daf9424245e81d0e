/*
 * Accumulates GPS travel into a running odometer in miles or kilometers, starting from a reading
 * entered by hand. enable registers two receivers. A manual OdometerReading sets the unit divisor
 * once, seeds the total and activates counting. After that, each location fix is measured against
 * a reference fix, and larger moves are converted and added. Each new higher total is broadcast as
 * a non-manual reading. Both receivers share the reference, activation flag, running total and
 * last broadcast value.
 */
package com.tallemex.tranair.devices.drivers;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.util.Log;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.eldefen.event.EventWrapper;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.R;
import com.tallemex.tranair.devices.Device;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class GpsOdometer extends Device {
    private final String MILES = "miles";
    private static final String TAG = GpsOdometer.class.getSimpleName();
    private static final int METERS_PER_HECTOMETER = 100;
    private final EventBus<EventWrapper<Location>> mLocationBus;
    private final EventReceiver<EventWrapper<Location>> mLocationReceiver;
    private final EventBus<OdometerReading> mOdometerBus;
    private final EventReceiver<OdometerReading> mOdometerReceiver;
    /**
     * Last fix that was counted, or the first fix after activation; distances are measured from
     * it, and it stays null until a location arrives while activated.
     */
    private Location mReference;
    private boolean mActivated;
    private static final float HIGH_PASS_FILTER_METERS = 10.0f;
    private static final float CORRECTION_FACTOR = 1.0f;
    private static final float METERS_TO_MILES_CONVERSION_VALUE = 1609.344f;
    private static final float METERS_TO_KILOMETERS_CONVERSION_VALUE = 1000.0f;
    private boolean mIsMetric;
    private float mDistanceConversionDivisor;
    /**
     * Running total in the unit picked by setDistanceUnitType; mLastBroadcast holds the last value
     * sent, so only larger totals are broadcast.
     */
    private double mRunningOdometer;
    private boolean mIsDistanceSet;
    private double mLastBroadcast;
    private AppSettings mSettings;

    public GpsOdometer(EventBus<EventWrapper<Location>> locationBus, EventBus<OdometerReading> odometerBus, AppSettings settings) {
        super();

        mLocationReceiver = new EventReceiver<EventWrapper<Location>>() {
            @Override
            public void onEvent(@NonNull EventBus<EventWrapper<Location>> bus,
                                @NonNull EventWrapper<Location> e) {
                Location l = e.unwrap();
                Log.d(TAG, "location receiver ");
                // Fixes before the first manual reading are dropped, which also ensures
                // mDistanceConversionDivisor is set before any division.
                if (mActivated) {
                    if (mReference == null) {
                        // The first fix only sets the reference; no distance is added for it.
                        mReference = l;
                    } else {
                        if (l != null && mActivated) {
                            float result = mReference.distanceTo(l);
                            Log.d(TAG, "Gps distance:  " + result);
                            // Moves of 10 m or less are ignored and do not advance the reference,
                            // so small steps add up against the same reference: with fixes 6 m and
                            // then 12 m from it, the first is skipped and the second adds 12 m,
                            // about 0.0075 miles.
                            if (result > HIGH_PASS_FILTER_METERS) {
                                mRunningOdometer = mRunningOdometer + (convertTotalDistance(result));
                                if(mRunningOdometer > mLastBroadcast){
                                    Log.d(TAG, "running odometer: " + mRunningOdometer);
                                    mLastBroadcast = mRunningOdometer;
                                    mOdometerBus.broadcast(new OdometerReading(mRunningOdometer, false));
                                }
                                mReference = l;
                            }
                        }

                    }
                }
            }
        };
        mOdometerReceiver = new EventReceiver<OdometerReading>() {
            @Override
            public void onEvent(@NonNull EventBus<OdometerReading> bus, @NonNull OdometerReading odometerReading) {
                Log.d(TAG, "odometer receiver ");
                if (odometerReading.isManuallyInput()) {
                    // The unit is read from settings only on the first manual reading; later
                    // readings keep that divisor.
                    if(!mIsDistanceSet){
                        setDistanceUnitType();
                    }
                    // A manual reading replaces the total outright rather than adding to it;
                    // readings this class broadcasts are flagged not manual, so they never reach
                    // this branch.
                    mRunningOdometer = odometerReading.getReading();
                    Log.d(TAG, "running odometer: " + mRunningOdometer);
                    mLastBroadcast = odometerReading.getReading();
                    mActivated = true;
                }
            }
        };

        if (locationBus == null)
            throw new NullPointerException();
        mLocationBus = locationBus;
        mOdometerBus = odometerBus;
        mSettings = settings;

    }

    private void setDistanceUnitType() {
        mIsDistanceSet = true;
        String distanceType;
        // Without a config the unit defaults to miles, and any unit string other than "miles"
        // selects kilometers.
        if(mSettings.hasConfig()){
            distanceType = mSettings.getConfig().getDistanceUnit();
        }else{
            distanceType = MILES;
        }
        if(distanceType.equals(MILES)){
            mDistanceConversionDivisor = METERS_TO_MILES_CONVERSION_VALUE;
        }else{
            mDistanceConversionDivisor = METERS_TO_KILOMETERS_CONVERSION_VALUE;
        }
    }

    double roundTwoDecimals(double d) {
        // Fixed symbols so the formatted text always parses back as a double
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Example: 3.14159 formats as "3.14" and parses back to 3.14; the pattern drops trailing
        // zeros, so 2.5 stays 2.5.
        return Double.valueOf(twoDForm.format(d));
    }

    private double convertTotalDistance(double distance) {
        // Meters to the selected unit: 1609.344 m gives 1.0 with the miles divisor and 1.609344
        // with kilometers.
        return distance / mDistanceConversionDivisor;
    }

    @Override
    @NonNull
    public String getName(Context context) {
        return context.getString(R.string.gps_odometer);
    }

    @Override
    public void enable() {
        // Disabling only unregisters, so the reference, running total and activation survive;
        // after enable the next fix is measured from the last counted one.
        mLocationBus.register(mLocationReceiver);
        mOdometerBus.register(mOdometerReceiver);
    }

    public double getRunningOdometer() {
        return roundTwoDecimals(mRunningOdometer);
    }

    @Override
    public void disable() {
        mLocationBus.unregister(mLocationReceiver);
        mOdometerBus.unregister(mOdometerReceiver);
    }


}
