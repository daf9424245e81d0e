/*
 * Opens the rating dialog for a job whenever a status event reports that job as OFFERED while this
 * fragment is resumed. Dependencies are injected in onCreate. The receiver is registered on the
 * job status bus in onResume and removed in onPause, which also calls RatingDialog.dismiss.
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

public class RatingFragment extends Fragment {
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
                    // The job number reaches the dialog through its arguments, where the dialog's
                    // onCreate looks the job up again.
                    RatingDialog.show(getActivity(), event.getJob().getNumber());
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        mJobStatusBus.register(mJobStatusReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        mJobStatusBus.unregister(mJobStatusReceiver);
        RatingDialog.dismiss(getActivity());
    }
}
