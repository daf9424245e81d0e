/*
 * Dialog that lets the user rate one job, identified by the job number passed in its arguments.
 * show packs the number into a Bundle for Fragments.show. onCreate reads the number back, injects
 * the dispatcher and looks up the Job. The submit button sends the rating and job number to the
 * dispatcher, notifies the hosting activity through RatingDialogListener, then dismisses the
 * dialog.
 */
package com.tallemex.tranair.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;

import com.tallemex.tranair.App;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Job;

import javax.inject.Inject;

public class RatingDialog extends DialogFragment
{
    private static final String TAG = RatingDialog.class.getSimpleName();
    private static final String ARG_JOB_NUM = "jobNum";

    @Inject Dispatch mDispatch;

    /**
     * Resolved once in onCreate from the job number argument, then read by the submit handler.
     */
    private Job mJob;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments are set only by show. Creating the dialog any other way leaves getArguments
        // null, and this line throws.
        String jobNum = getArguments().getString(ARG_JOB_NUM);

        ((App)getActivity().getApplication()).getInjector().inject(this);

        mJob = mDispatch.getJob(jobNum);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A window feature must be requested before content is added, so this call comes before
        // inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view =  inflater.inflate(R.layout.dialog_rating, container);
        final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating_ratingBar);

        view.findViewById(R.id.rating_button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.debug(TAG, "onClick");
                mDispatch.rate(ratingBar.getRating(), mJob.getNumber());
                // The cast requires the host activity to implement RatingDialogListener; any other
                // host throws ClassCastException when submit is pressed.
                RatingDialogListener activity = (RatingDialogListener)getActivity();
                activity.onRatingSelected();
                RatingDialog.this.dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static void show(FragmentActivity activity, @NonNull String jobNum) {
        Bundle args = new Bundle();
        args.putString(ARG_JOB_NUM, jobNum);
        Fragments.show(activity, RatingDialog.class, args, null);
    }

    public static void dismiss(FragmentActivity activity) {
        Fragments.dismiss(activity, RatingDialog.class);
    }

    /**
     * Interface to be implemented by the activity that hosts
     * the rating dialog.
     */
    public interface RatingDialogListener {
        /**
         * onRatingSelected is called after the RatingDialog has
         * passed the rating to dispatch, before the dialog is dismissed.
         */
        void onRatingSelected();
    }

}
