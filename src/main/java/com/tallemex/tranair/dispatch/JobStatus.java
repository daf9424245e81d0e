/*
 * Job lifecycle states, each flagged active or not, with the allowed next states set in the static
 * block. Job.setStatus only logs a warning for a change not listed here and applies it anyway.
 */
package com.tallemex.tranair.dispatch;

import java.util.Collections;
import java.util.EnumSet;

public enum JobStatus {

    OFFERED(false),
    ACCEPTED(false),
    REJECTED(false),
    ASSIGNED(true),
    ARRIVED_ORIGIN(true),
    LOADED(true),
    ARRIVED_DESTINATION(true),
    COMPLETE(false),
    CANCELED(false),
    PAYMENT(true);

    /**
     * Stays null for REJECTED, COMPLETE, CANCELED and PAYMENT, which are given no transitions, so
     * hasTransition returns false for them.
     */
    private EnumSet<JobStatus> mTransitions;
    private final boolean mActive;

    // Rules for status transitions:
    static {
        OFFERED.addTransitions(ACCEPTED, REJECTED, CANCELED);
        ACCEPTED.addTransitions(ASSIGNED, CANCELED);
        ASSIGNED.addTransitions(ARRIVED_ORIGIN, CANCELED);
        ARRIVED_ORIGIN.addTransitions(LOADED, CANCELED);
        LOADED.addTransitions(ARRIVED_DESTINATION);
        ARRIVED_DESTINATION.addTransitions(COMPLETE);
    }

    JobStatus(boolean active) {
        mActive = active;
    }

    private void addTransitions(JobStatus... transitions) {
        if (mTransitions == null)
            mTransitions = EnumSet.noneOf(JobStatus.class);
        Collections.addAll(mTransitions, transitions);
    }

    public boolean hasTransition(JobStatus status) {
        return mTransitions != null && mTransitions.contains(status);
    }

    public boolean isActive() {
        return mActive;
    }

}
