/*
 * Non-cancelable dialog that offers the first job Dispatch holds as offered, with accept and
 * reject buttons. Dependencies are injected in onCreateView. Each onResume looks up the offer
 * again, fills the title, description and buttons, and registers a job-status receiver that
 * onPause removes. When the job leaves OFFERED, the receiver dismisses the dialog. If other offers
 * remain, it shows the dialog again, and the new dialog loads the next offer. If there is no offer
 * on resume, the dialog dismisses itself.
 */
package com.tallemex.tranair.ui;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Job;
import com.tallemex.tranair.dispatch.JobStatus;
import com.tallemex.tranair.dispatch.JobStatusEvent;

import javax.inject.Inject;

public class JobOfferDialog extends DialogFragment {

    /**
     * The offered job. It is replaced on every resume and read by the button listeners and the
     * status receiver.
     */
    private Job mJob;

    @Inject
    EventBus<JobStatusEvent> mJobStatusBus;

    /**
     * A new receiver is created on each resume that finds a job. onPause unregisters the most
     * recent one.
     */
    private EventReceiver<JobStatusEvent> mJobStatusReceiver;

    @Inject
    AppSettings mSettings;

    @Inject
    Dispatch mDispatch;

    /**
     * Injection happens here rather than in onCreate, and still before onResume uses the injected
     * fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((App) getActivity().getApplication()).getInjector().inject(this);

        // The left-icon feature has to be requested before the content is set. onResume then fills
        // it with the taxi drawable.
        getDialog().requestWindowFeature(Window.FEATURE_LEFT_ICON);

        View view = inflater.inflate(R.layout.dialog_job_offer, container);

        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        view.setMinimumWidth((int) (displayRectangle.width() * 0.8f));
        view.setMinimumHeight((int) (displayRectangle.height() * 0.8f));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back and outside touches cannot close the dialog. Only dismiss calls close it.
        setCancelable(false);

        // The dialog window is made fullscreen only on API level 19 exactly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            getDialog().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

        getDialog().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_taxi);

        // The offer is fetched again on each resume, so returning to the dialog shows the current
        // first offer.
        mJob = mDispatch.getFirstOfferedJob();

        if (mJob == null) {
            getDialog().dismiss();
        } else {
            String title = getString(R.string.title_job_offer);
            // Example: if the title string were "Job {JOB}" and the job number "1042", the title
            // would be "Job 1042".
            title = title.replace("{JOB}", mJob.getNumber());
            getDialog().setTitle(title);

            final TextView descView = (TextView) getDialog().findViewById(R.id.description);
            String desc = mJob.getDescription();
            // A missing or empty description hides the view. Any other description is parsed as
            // HTML.
            if (desc == null || desc.isEmpty()) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setText(Html.fromHtml(desc));
            }

            getDialog().findViewById(R.id.acceptButton)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The job is accepted together with the config's promptMileage value.
                            mDispatch.accept(mJob, mSettings.getConfig()
                                    .promptMileage());
                        }
                    });

            getDialog().findViewById(R.id.rejectButton)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDispatch.reject(mJob);
                        }
                    });

            // This is created only when a job exists. On any status event it closes once this job
            // is no longer OFFERED, and is gone from the tag before show() opens the next offer.
            mJobStatusReceiver = new EventReceiver<JobStatusEvent>() {
                @Override
                public void onEvent(EventBus<JobStatusEvent> bus, JobStatusEvent any) {
                    FragmentActivity activity = getActivity();
                    if (mJob.getStatus() != JobStatus.OFFERED) {
                        dismiss();
                        activity.getSupportFragmentManager().executePendingTransactions();
                    }
                    // If this job is still OFFERED, the dialog stays under its tag, so show
                    // returns it and no second dialog opens.
                    if (mDispatch.hasOfferedJobs()) {
                        show(activity);
                    }
                }
            };

            mJobStatusBus.register(mJobStatusReceiver);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // This undoes the register call in onResume, so a paused dialog receives no status events.
        mJobStatusBus.unregister(mJobStatusReceiver);
    }

    /**
     * The tag is the class name, so at most one offer dialog is shown this way.
     */
    public static void show(FragmentActivity activity) {
        Fragments.show(activity, JobOfferDialog.class);
    }

    /**
     * Dismisses whatever dialog is under the same class-name tag that show uses.
     */
    public static void dismiss(FragmentActivity activity) {
        Fragments.dismiss(activity, JobOfferDialog.class);
    }
}
