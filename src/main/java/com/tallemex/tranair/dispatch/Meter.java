/*
 * Holds one fare table's parameters: flag rate, distance price and divisor, included units, time
 * unit rate and length, speed threshold and minimum fare. The values are fixed once built because
 * there are no setters, and only code in this package can call the constructor. MeterDeserializer
 * builds it from JSON.
 */
package com.tallemex.tranair.dispatch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Meter{

        private static final String TAG = Meter.class.getSimpleName();

    private String mId;
    private float mMeterFlagRate;
    private float mMeterDistancePrice;
    /**
     * MeterDeserializer sets this to 1 when the JSON has no divisor key.
     */
    private float mMeterDistanceDivisor;
    private float mIncludedUnits;
    private float mMeterTimeUnitRate;
    /**
     * Never 0 when built by MeterDeserializer, which replaces 0 or a missing value with 60.
     */
    private float mMeterTimeUnitSeconds;
    private int mMeterSpeedThreshold;
    private float mMinimumFare;

    Meter(@NonNull String id, @NonNull float meterFlagRate, @Nullable float meterDistancePrice, @Nullable float meterDistanceDivisor,
              @NonNull float includedUnits,@Nullable float timeUnitRate, @Nullable float timeUnitSeconds,
              @Nullable int meterSpeedThreshold, @Nullable float minimumFare) {
            mId = id;
        mMeterFlagRate = meterFlagRate;
        mMeterDistancePrice = meterDistancePrice;
        mMeterDistanceDivisor = meterDistanceDivisor;
        mIncludedUnits = includedUnits;
        mMeterTimeUnitRate = timeUnitRate;
        mMeterTimeUnitSeconds = timeUnitSeconds;
        mMeterSpeedThreshold = meterSpeedThreshold;
        mMinimumFare = minimumFare;
        }

    public float getMeterTimeUnitRate(){
            return mMeterTimeUnitRate;
    }

    public float getMeterTimeUnitSeconds(){
            return mMeterTimeUnitSeconds;
    }

    public String getId() {
            return mId;
        }

    public float getIncludedUnits(){
        return mIncludedUnits;
    }

    public float getMeterFlagRate() {
        return mMeterFlagRate;
    }

    public float getMeterDistancePrice() {
        return mMeterDistancePrice;
    }

    public float getMeterDistanceDivisor() {
        return mMeterDistanceDivisor;
    }

    public int getMeterSpeedThreshold() {
        return mMeterSpeedThreshold;
    }

    public float getMinimumFare() {
        return mMinimumFare;
    }
}
