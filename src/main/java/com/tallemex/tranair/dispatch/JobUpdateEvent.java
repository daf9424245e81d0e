/*
 * Carries the Job whose details updateFrom merged, for the details bus; null is rejected.
 */
package com.tallemex.tranair.dispatch;

public class JobUpdateEvent {

    private Job mJob;

    public JobUpdateEvent(Job job) {
        if (job == null)
            throw new NullPointerException();
        mJob = job;
    }

    public Job getJob() {
        return mJob;
    }
}
