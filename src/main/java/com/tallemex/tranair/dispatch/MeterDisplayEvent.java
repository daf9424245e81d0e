/*
 * Event value holding a job number plus wait-time and enabled flags. The constructor throws
 * NullPointerException for a null job number, and no setters change the fields afterwards.
 */
package com.tallemex.tranair.dispatch;

public class MeterDisplayEvent {
    private String mJobNumber;
    private boolean mIsWaitTime;
    private boolean mEnabled;

    public MeterDisplayEvent(String jobNumber, boolean isWaitTime, boolean enabled) {
        if (jobNumber == null) throw new NullPointerException();
        mJobNumber = jobNumber;
        mIsWaitTime = isWaitTime;
        mEnabled = enabled;
    }

    public String getJobNumber() {
        return mJobNumber;
    }

    public boolean getIsWaitTime() {
        return mIsWaitTime;
    }

    public boolean getEnabled() {
        return mEnabled;
    }
}
