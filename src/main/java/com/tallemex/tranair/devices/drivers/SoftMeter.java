/*
 * Meters the fare of one job from location fixes and a repeating timer. Distance is billed while
 * moving at or above the speed threshold. Time is billed once travel has been slow for more than
 * ten seconds, or when no update has been billed for ten seconds. enable registers the receivers
 * and starts timing. Each fix or timer run feeds incrementJobDistance or incrementJobTime, and
 * updateMeter then recomputes the fare through calculateFare. setFareParams supplies the rates,
 * the unit comes from shared preferences, and the meter display receiver decides whether fare
 * increases are broadcast.
 */
package com.tallemex.tranair.devices.drivers;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.eldefen.event.EventWrapper;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.BuildConfig;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.Meter;
import com.tallemex.tranair.dispatch.MeterDisplayEvent;

import java.math.BigDecimal;

public class SoftMeter {
    private static final String TAG = SoftMeter.class.getSimpleName();
    private final String MILES = "miles";
    private boolean mEnabled;
    private boolean mTrackTimeUpdates;
    private boolean mBroadcastFare;
    public static final boolean FINAL_FARE = true;
    public static final boolean NON_FINAL_FARE = false;
    private static final long TIME_INTERVAL_MS = 10000;
    private static final float METERS_TO_MILES_CONVERSION_VALUE = 1609.344f;
    private static final float METERS_TO_KILOMETERS_CONVERSION_VALUE = 1000.0f;
    private static final float KILOMETERS_PER_HOUR_CONVERSION_VALUE = 3.6f;
    private static final float MILES_PER_HOUR_CONVERSION_VALUE = 2.23694f;
    private static final float MILLI_TO_SECONDS_CONVERSION_VALUE = 1000.0f;
    private final EventBus<EventWrapper<Location>> mLocationBus;
    private final EventReceiver<EventWrapper<Location>> mLocationReceiver;
    /**
     * Previous fix, cleared by disable; the timer task only runs and reschedules while it is
     * non-null.
     */
    private Location mLastReceivedLocation;
    /**
     * Point in time up to which elapsed time has been accounted for billing.
     */
    private long mLastReceivedTimeStamp;
    /**
     * Milliseconds of consecutive slow travel; reset when speed reaches the threshold or the
     * display starts or stops timing.
     */
    private long mTimeBufferCounter = 0;
    private boolean mIsMetric;
    private Meter mMeterInfo;
    /**
     * Billed distance in meters and billed time in milliseconds; mTotalJobDistance counts every
     * move, billed or not.
     */
    private float mJobFareDistance = 0;
    private float mJobFareTime = 0;
    private float mTotalJobDistance;
    private final Handler mHandler = new Handler();
    private float mMeterFlagRate = 0;
    private float mMeterDistancePrice = 0;
    private float mMeterDistanceDivisor = 0;
    private int mMeterSpeedThreshold = 0;
    private float mMeterTimeUnitRate = 0;
    private float mMeterTimeUnitSeconds = 0;
    private float mMeterIncludedUnits = 0;
    private float mSpeedConversionValue;
    private float mDistanceConversionDivisor;
    private final EventBus<JobStatusEvent> mStatusBus;
    private final EventReceiver<JobStatusEvent> mJobStatusReceiver;
    private Context mContext;
    private SharedPreferences mPrefs;
    private Dispatch mDispatch;
    private final String mJobNumber;
    private BigDecimal mFare = BigDecimal.ZERO;
    private long mSessionStart = 0;
    private final EventReceiver<MeterDisplayEvent> mMeterDisplayReceiver;
    private float mMeterMinimumFare = 0;
    private final EventBus<MeterDisplayEvent> mMeterDisplayEventBus;
    private final EventBus<SoftMeterUpdateMeterEvent> mSoftMeterEventBus;

    SoftMeter(@NonNull EventBus<EventWrapper<Location>> locationBus, Dispatch dispatch, @NonNull EventBus<JobStatusEvent> jobStatusBus, Context context, EventBus<SoftMeterUpdateMeterEvent> softmeterEventBus, String jobNumber, EventBus<MeterDisplayEvent> meterDisplayEventBus){
        mLocationReceiver = new EventReceiver<EventWrapper<Location>>() {
            @Override
            public void onEvent(@NonNull EventBus<EventWrapper<Location>> bus,
                                @NonNull EventWrapper<Location> e) {
                Location l = e.unwrap();
                Log.debug(TAG, "location event: " + l);
                String meterMode = "distance";
                Log.debug(TAG, "speed recorded in mph: " + l.getSpeed()*MILES_PER_HOUR_CONVERSION_VALUE);
                Log.debug(TAG, "speed recorded in kph: " + l.getSpeed()*KILOMETERS_PER_HOUR_CONVERSION_VALUE);
                // Speed in mph or km/h as chosen by enable; the threshold is compared in the same
                // unit.
                float speed = l.getSpeed() * mSpeedConversionValue;

                // The first fix after enable has nothing to measure from and only becomes the
                // reference.
                if (mLastReceivedLocation != null) {
                    float distance = mLastReceivedLocation.distanceTo(l);
                    mTotalJobDistance = mTotalJobDistance + distance;
                    long timeStamp = l.getTime();
                    // Below the speed threshold, time is billed only once the slow period exceeds the interval
                    if(speed < mMeterSpeedThreshold){
                        // Example with slow fixes 4 s apart: the buffer is checked before it
                        // grows, so three fixes raise it to 4000, 8000 and 12000 while still
                        // billing distance, and the fourth bills time.
                        if(mTimeBufferCounter > TIME_INTERVAL_MS){
                            meterMode = "time";
                            // Fixes not newer than the last accounted time bill nothing, though
                            // their distance still goes into the total and they still become the
                            // reference.
                            if(timeStamp > mLastReceivedTimeStamp){
                                mTimeBufferCounter = mTimeBufferCounter + (timeStamp - mLastReceivedTimeStamp);
                                Log.debug(TAG, "mTimeBufferCounter: " + mTimeBufferCounter);
                                incrementJobTime(timeStamp);
                            }

                        }else{
                            if(timeStamp > mLastReceivedTimeStamp) {
                                mTimeBufferCounter = mTimeBufferCounter + (timeStamp - mLastReceivedTimeStamp);
                                Log.debug(TAG, "mTimeBufferCounter: " + mTimeBufferCounter);
                                incrementJobDistance(distance, timeStamp);
                            }
                        }
                    }else{
                        // Reaching the threshold restarts the ten-second grace period.
                        mTimeBufferCounter = 0;
                        Log.debug(TAG, "mTimeBufferCounter: " + mTimeBufferCounter);
                        incrementJobDistance(distance, timeStamp);
                    }
                }
                mLastReceivedLocation = l;
                // The fare is recomputed on every fix; the mode reported is "distance" unless the
                // time branch was taken.
                updateMeter(speed, meterMode);
            }
        };
        mMeterDisplayReceiver = new EventReceiver<MeterDisplayEvent>() {
            @Override
            public void onEvent(EventBus<MeterDisplayEvent> bus, MeterDisplayEvent meterDisplayEvent) {
              Log.debug("MeterDisplay", "mMeterDisplayReceiver ");
                // Only an enabled, non-wait-time display for this job, matched ignoring case,
                // turns broadcasting on; any other display event turns it off and stops timing.
                if(meterDisplayEvent.getJobNumber().equalsIgnoreCase(getJobNumber()) && meterDisplayEvent.getEnabled() && !meterDisplayEvent.getIsWaitTime()){
                  Log.debug("MeterDisplay", "broadcast soft meter: ");
                    mBroadcastFare = true;
                    if(!mTrackTimeUpdates){
                        // Timing restarts from now with an empty buffer, so time before this event
                        // is not billed as time.
                        mHandler.postDelayed(mTimedUpdateTask, TIME_INTERVAL_MS);
                        mTimeBufferCounter = 0;
                        mLastReceivedTimeStamp = System.currentTimeMillis();
                        mTrackTimeUpdates = true;
                    }
                    // The current fare is sent at once so the display does not wait for the next
                    // increase.
                    mSoftMeterEventBus.broadcast(new SoftMeterUpdateMeterEvent(getJobNumber(), mFare.floatValue()));
                }else{
                    Log.debug("MeterDisplay", "dont' broadcast soft meter: ");
                    if (mTrackTimeUpdates) {
                        mHandler.removeCallbacks(mTimedUpdateTask);
                        mTimeBufferCounter = 0;
                        mTrackTimeUpdates = false;
                    }
                    mBroadcastFare = false;
                }
            }
        };
        mJobStatusReceiver = new EventReceiver<JobStatusEvent>() {
            @Override
            public void onEvent(EventBus<JobStatusEvent> bus, JobStatusEvent jobStatusEvent) {
                Log.debug(TAG, "new event: " + jobStatusEvent.getJob().getStatus());
            }
        };
        if (locationBus == null)
            throw new NullPointerException();
        mLocationBus = locationBus;
        mSoftMeterEventBus = softmeterEventBus;
        mStatusBus = jobStatusBus;
        mContext = context;
        // The unit preference is read once here; enable turns it into conversion values.
        mPrefs = mContext.getApplicationContext().getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        mDispatch = dispatch;
        mJobNumber = jobNumber;
        setDistanceUnitType();
        mMeterDisplayEventBus = meterDisplayEventBus;
    }

    public void enable() {
        // A meter that was off bills from now on, so the disabled gap is not billed as time.
        if (!mEnabled) {
            mLastReceivedTimeStamp = System.currentTimeMillis();
        }
        // Unregistering first means repeated enable calls never register a receiver twice; it also
        // clears the reference fix.
        disable();
        // The session start is set on the first enable only, so calculateTotalFareTime spans the
        // whole job across disable and enable.
        if (mSessionStart == 0) {
            mSessionStart = System.currentTimeMillis();
            mLastReceivedTimeStamp = mSessionStart;
        }
        Log.debug(TAG, "softmeter enabled");
        mLocationBus.register(mLocationReceiver);
        mStatusBus.register(mJobStatusReceiver);
        mMeterDisplayEventBus.register(mMeterDisplayReceiver);
        // If no fix has arrived when this runs, the task does nothing and does not repost; timing
        // then resumes from the postDelayed in incrementJobDistance or incrementJobTime.
        mHandler.post(mTimedUpdateTask);
        if(mIsMetric){
            mSpeedConversionValue = KILOMETERS_PER_HOUR_CONVERSION_VALUE;
            mDistanceConversionDivisor = METERS_TO_KILOMETERS_CONVERSION_VALUE;
        }else{
            mSpeedConversionValue = MILES_PER_HOUR_CONVERSION_VALUE;
            mDistanceConversionDivisor = METERS_TO_MILES_CONVERSION_VALUE;
        }
        Log.debug(TAG, "speed conversion value: " + mSpeedConversionValue);
        Log.debug(TAG, "distance conversion divisor: " + mDistanceConversionDivisor);
        mEnabled = true;
        mTrackTimeUpdates = true;
        calculateFare(NON_FINAL_FARE);
    }

    public void disable() {
        Log.debug(TAG, "softmeter disabled");
        mLocationBus.unregister(mLocationReceiver);
        mStatusBus.unregister(mJobStatusReceiver);
        mMeterDisplayEventBus.unregister(mMeterDisplayReceiver);
        mHandler.removeCallbacks(mTimedUpdateTask);
        mLastReceivedLocation = null;
        mTrackTimeUpdates = false;
        mEnabled = false;
    }

    public BigDecimal calculateFare(boolean finalFare) {
        Log.debug(TAG, "is final fare? " + finalFare);
        BigDecimal calculatedFare = BigDecimal.ZERO;
        // The time unit length divides here, and enable calls this, so setFareParams must give a
        // non-zero value first; otherwise the float is NaN or infinite and new BigDecimal throws
        // NumberFormatException. Example: 90 s with 60-second units at 0.30 gives 0.45.
        float timeBaseFare = (convertFareTime()/mMeterTimeUnitSeconds)* mMeterTimeUnitRate;
        Log.debug(TAG, "timeBaseFare: " + timeBaseFare);
        // Distance in user units times divisor times price: 2.5 miles with divisor 5 and price
        // 0.40 gives 5.00.
        float distanceBaseFare = (convertFareDistance())* (mMeterDistanceDivisor * mMeterDistancePrice);
        Log.debug(TAG, "distanceBaseFare: " + distanceBaseFare);
        // Both parts are floored to a multiple of their 2-decimal unit price; the distance part
        // rounds a started unit up only for the final fare.
        BigDecimal roundedTimeFare = calculateRoundedBaseFare(timeBaseFare, new BigDecimal(mMeterTimeUnitRate).setScale(2, BigDecimal.ROUND_HALF_EVEN), finalFare, true);
        BigDecimal roundedDistanceFare = calculateRoundedBaseFare(distanceBaseFare, new BigDecimal(mMeterDistancePrice).setScale(2, BigDecimal.ROUND_HALF_EVEN), finalFare, false);
        // Included units are worth units times price and come off the distance part, which bottoms
        // out at zero: 2 included at 0.40 take 0.80, so 4.80 becomes 4.00, and 0.80 or less
        // becomes 0.
        BigDecimal totalIncludedUnits = new BigDecimal(mMeterIncludedUnits *mMeterDistancePrice).setScale(2, BigDecimal.ROUND_HALF_EVEN);
        if(totalIncludedUnits.compareTo(roundedDistanceFare) == -1){
            roundedDistanceFare = roundedDistanceFare.subtract(totalIncludedUnits);
        }else{
            roundedDistanceFare = BigDecimal.ZERO;
        }

        calculatedFare = roundedTimeFare.add(roundedDistanceFare).add(new BigDecimal(mMeterFlagRate).setScale(2, BigDecimal.ROUND_HALF_EVEN));
        Log.debug(TAG, "fare: " + calculatedFare);
        Log.debug("MeterDisplay", "should try to broadcast fase?" + mBroadcastFare);
        // Only an increase is broadcast, and only while the display is on, but mFare takes the new
        // value either way, including a decrease.
        if(calculatedFare.compareTo(mFare) == 1 && mBroadcastFare){
            mFare = calculatedFare;
            Log.debug("MeterDisplay", "broading meter event" + mFare);
            mSoftMeterEventBus.broadcast(new SoftMeterUpdateMeterEvent(getJobNumber(), mFare.floatValue()));
        }else{
            mFare = calculatedFare;
        }
        // The minimum fare only raises the returned final fare; mFare keeps the unclamped value.
        if(finalFare){
            BigDecimal minimumFare = new BigDecimal(mMeterMinimumFare).setScale(2, BigDecimal.ROUND_HALF_EVEN);
            Log.debug(TAG, "min fare: " + minimumFare);
            if(calculatedFare.compareTo(minimumFare) == -1){
                calculatedFare = minimumFare;
            }
        }
        return calculatedFare;
    }

    private float convertFareTime() {
        return mJobFareTime / MILLI_TO_SECONDS_CONVERSION_VALUE;
    }

    private float convertFareDistance() {
        return mJobFareDistance / mDistanceConversionDivisor;
    }

    private float convertTotalDistance() {
        return mTotalJobDistance / mDistanceConversionDivisor;
    }

    private float calculateTotalFareTime() {
        // Seconds from the first enable to the last accounted time.
        return (mLastReceivedTimeStamp - mSessionStart) / MILLI_TO_SECONDS_CONVERSION_VALUE;
    }

    public BigDecimal getCurrentFare() {
        return mFare;
    }

    public String getJobNumber() {
        return mJobNumber;
    }

    public void setFareParams(Meter meterInfo) {
        mMeterDistancePrice = meterInfo.getMeterDistancePrice();
        mMeterFlagRate = meterInfo.getMeterFlagRate();
        mMeterDistanceDivisor = meterInfo.getMeterDistanceDivisor();
        mMeterSpeedThreshold = meterInfo.getMeterSpeedThreshold();
        mMeterTimeUnitRate = meterInfo.getMeterTimeUnitRate();
        mMeterTimeUnitSeconds = meterInfo.getMeterTimeUnitSeconds();
        mMeterIncludedUnits = meterInfo.getIncludedUnits();
        mMeterMinimumFare = meterInfo.getMinimumFare();
    }

    private void trackTime() {
        Log.debug(TAG, "trackTime due to inactivity");
        // Runs only from the timer, which fires once ten seconds pass with no billed update, so
        // the quiet stretch is billed as time whatever the last speed was.
        mTimeBufferCounter = mTimeBufferCounter + (System.currentTimeMillis() - mLastReceivedTimeStamp);
        Log.debug(TAG, "mTimeBufferCounter: " + mTimeBufferCounter);
        incrementJobTime(System.currentTimeMillis());

    }

    private void incrementJobDistance(float distance, long timeStamp) {
        mJobFareDistance = mJobFareDistance + distance;
        Log.debug(TAG, "incrementJobDistance to: " + mJobFareDistance);
        // The accounted time only moves forward, so a fix with an older timestamp cannot reopen
        // time already accounted.
        if(timeStamp > mLastReceivedTimeStamp){
            mLastReceivedTimeStamp = timeStamp;
        }
        // Each billed update pushes the timer back a full interval.
        mHandler.removeCallbacks(mTimedUpdateTask);
        mHandler.postDelayed(mTimedUpdateTask, TIME_INTERVAL_MS);
    }

    private void incrementJobTime(long timeStamp) {
        // Bills everything since the last accounted time: accounted up to 30000 and a fix at 34000
        // add 4000 ms.
        long elapsedTime = (timeStamp-mLastReceivedTimeStamp);
        mLastReceivedTimeStamp = timeStamp;
        Log.debug(TAG, "elpased time: " + elapsedTime);
        mJobFareTime = mJobFareTime + elapsedTime;
        Log.debug(TAG, "incrementJobTime to: " + mJobFareTime);
        mHandler.removeCallbacks(mTimedUpdateTask);
        mHandler.postDelayed(mTimedUpdateTask, TIME_INTERVAL_MS);
    }

    private BigDecimal calculateRoundedBaseFare(float baseFare, BigDecimal meterRate, boolean isFinalFare, boolean isTimeBasedFare) {
        // Example: 5.13 with a 0.40 unit leaves remainder 0.33 and gives 4.80; a final distance
        // fare adds 0.40 to reach 5.20, and an exact multiple stays unchanged. A unit of zero or
        // less skips the rounding.
        BigDecimal roundedBaseFare = new BigDecimal(baseFare).setScale(2, BigDecimal.ROUND_HALF_EVEN);

        if((meterRate.compareTo(BigDecimal.ZERO) == 1)){
            Log.debug(TAG, "roundedFare: " + roundedBaseFare);
            Log.debug(TAG, "unit rate: " + meterRate);
            BigDecimal partialUnit = roundedBaseFare.remainder(meterRate).setScale(2, BigDecimal.ROUND_HALF_EVEN);
            Log.debug(TAG, "partialFare: " + partialUnit);
            if(partialUnit.compareTo(BigDecimal.ZERO) > 0){

                Log.debug(TAG, "there is a partial fare");
                roundedBaseFare = roundedBaseFare.subtract(partialUnit);
                Log.debug(TAG, "roundedFare less partial fare: " + roundedBaseFare);
                if(isFinalFare && !isTimeBasedFare){
                    Log.debug(TAG, "is final fare adding unit: " + meterRate);
                    roundedBaseFare = roundedBaseFare.add(meterRate);
                }
            }
        }
        Log.debug(TAG, "final roundedFare: " + roundedBaseFare);
        return roundedBaseFare.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    private void setDistanceUnitType() {
        // Only the stored value "miles" selects imperial units; a missing value, read as "na", or
        // any other value selects metric.
        String distanceUnitType = mPrefs.getString(AppSettings.DISTANCE_UNIT, "na");
        Log.debug(TAG, "distance unit from prefs: " + distanceUnitType);
        if (distanceUnitType.equals(MILES)) {
            mIsMetric = false;
        } else {
            mIsMetric = true;
        }
    }

    private final Runnable mTimedUpdateTask = new Runnable() {
        @Override
        public void run() {
            // The chain continues only while a reference fix exists; disable clears it and removes
            // pending runs.
            if (mLastReceivedLocation != null) {
                trackTime();
                updateMeter(0, "time");
                mHandler.postDelayed(this, TIME_INTERVAL_MS);
            }
        }
    };

    private void updateMeter(float speed, String meterMode) {
        calculateFare(NON_FINAL_FARE);
        // Release builds only recompute; debug builds report to Dispatch, and without one the
        // meter switches itself off.
        if(BuildConfig.DEBUG){
            if(mDispatch != null){
                sendMeterToDispatch(speed, meterMode);
            }else{
                disable();
            }
        }
    }

    public void sendMeterToDispatch(float speed, String meterMode) {

        // Sends total and billed distance in user units, session and billed time in seconds, plus
        // the speed and mode.
        mDispatch.meter(getJobNumber(), convertTotalDistance(), calculateTotalFareTime(), convertFareDistance(), convertFareTime(), speed, meterMode);
    }

    public float getMeterDistance() {
        // Includes unbilled moves; the divisor is only set by enable.
        return convertTotalDistance();
    }

    public boolean isEnabled() {
        return mEnabled;
    }


}
