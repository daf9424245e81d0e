/*
 * Shows the job offer dialog while this fragment is resumed and a job is in the OFFERED state.
 * Dependencies are injected in onCreate. The status receiver listens on the bus only between
 * onResume and onPause. onResume also asks the dispatcher directly for offered jobs. onPause calls
 * JobOfferDialog.dismiss.
 */
package com.tallemex.tranair.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.tallemex.tranair.App;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.JobStatus;
import com.tallemex.tranair.dispatch.JobStatusEvent;

import javax.inject.Inject;

public class JobOfferFragment extends Fragment {
    @Inject
    Dispatch mDispatch;

    @Inject
    EventBus<JobStatusEvent> mJobStatusBus;
    private EventReceiver<JobStatusEvent> mJobStatusReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getInjector().inject(this);

        mJobStatusReceiver = new EventReceiver<JobStatusEvent>() {
            @Override
            public void onEvent(EventBus<JobStatusEvent> bus, JobStatusEvent event) {
                if (event.getJob().getStatus() == JobStatus.OFFERED) {
                    JobOfferDialog.show(getActivity());
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        mJobStatusBus.register(mJobStatusReceiver);
        // Catches offers whose status events were posted while the receiver was unregistered, such
        // as while the fragment was paused.
        if (mDispatch.hasOfferedJobs()) {
            JobOfferDialog.show(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mJobStatusBus.unregister(mJobStatusReceiver);
        JobOfferDialog.dismiss(getActivity());
    }
}
