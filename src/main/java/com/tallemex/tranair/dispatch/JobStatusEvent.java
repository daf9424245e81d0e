/*
 * Carries the Job whose status changed, for the status bus; null is rejected.
 */
package com.tallemex.tranair.dispatch;

public class JobStatusEvent {

    private Job mJob;

    public JobStatusEvent(Job job) {
        if (job == null)
            throw new NullPointerException();
        mJob = job;
    }

    public Job getJob() {
        return mJob;
    }
}
