/*
 * Holds a zone's job and car figures as strings, exactly as received.
 */
package com.tallemex.tranair.dispatch;

import android.support.annotation.NonNull;

public class ZoneInfo {
    private final String mZone;
    private final String mJobs;
    private final String mCars;

    ZoneInfo(@NonNull String zone, String jobs, String cars) {
        mZone = zone;
        mJobs = jobs;
        mCars = cars;
    }

    public String getZone() {
        return mZone;
    }

    public String getJobs() {
        return mJobs;
    }

    public int parseJobs() {
        // Integer.valueOf throws NumberFormatException when the jobs text is null or not an
        // integer, for example "3 " with a trailing space.
        return Integer.valueOf(mJobs);
    }

    public String getCars() {
        return mCars;
    }

}
