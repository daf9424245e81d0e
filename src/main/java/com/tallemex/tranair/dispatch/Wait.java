/*
 * Record of one wait-time rate: an id, a rate per time unit, the length of that unit in seconds,
 * and how many units are included. Values are set once by the package-private constructor, which
 * WaitTimeDeserializer calls, and are only read afterwards.
 */
package com.tallemex.tranair.dispatch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Wait time model.
 */
public class Wait {

    private static final String TAG = Wait.class.getSimpleName();

    private float mWaitTimeUnitRate;
    private float mWaitTimeUnitSeconds;
    private float mWaitTimeIncludedUnits;
    private String mId;

    Wait(@NonNull String id ,  @Nullable float timeUnitRate, @Nullable float timeUnitSeconds, @Nullable float includedUnits) {
        mId = id;
        mWaitTimeUnitRate = timeUnitRate;
        mWaitTimeUnitSeconds = timeUnitSeconds;
        mWaitTimeIncludedUnits = includedUnits;
    }

    public float getWaitTimeUnitRate(){
        return mWaitTimeUnitRate;
    }

    public float getWaitTimeUnitSeconds(){
        return mWaitTimeUnitSeconds;
    }

    public float getWaitTimeIncludedUnits(){
        return mWaitTimeIncludedUnits;
    }

    public String getId(){
        return mId;
    }

}
