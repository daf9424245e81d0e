/*
 * Builds Job instances that share one status bus, one details bus and the soft-meter and
 * wait-timer factories, so every job broadcasts on the same buses. Job's constructor is
 * package-private, so code elsewhere creates jobs here; JobDeserializer calls createJob once per
 * parsed job.
 */
package com.tallemex.tranair.dispatch;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.devices.drivers.SoftMeterFactory;
import com.tallemex.tranair.devices.drivers.WaitTimeFactory;

public class JobFactory {

    private final EventBus<JobStatusEvent> mStatusBus;
    private final EventBus<JobUpdateEvent> mDetailsBus;
    private final SoftMeterFactory mSoftMeterFactory;
    private final WaitTimeFactory mWaitTimeFactory;

    public JobFactory(EventBus<JobStatusEvent> statusBus, EventBus<JobUpdateEvent> detailsBus, SoftMeterFactory softMeterFactory, WaitTimeFactory waitTimeFactory) {
        if (statusBus == null || detailsBus == null || softMeterFactory == null)
            throw new NullPointerException();
        mStatusBus = statusBus;
        mDetailsBus = detailsBus;
        mSoftMeterFactory = softMeterFactory;
        mWaitTimeFactory = waitTimeFactory;
    }

    public Job createJob() {
        return new Job(mStatusBus, mDetailsBus, mSoftMeterFactory, mWaitTimeFactory);
    }
}
