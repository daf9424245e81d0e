/*
 * Shows one button per payment type and reports the chosen PaymentType to the host activity.
 * onCreate injects the fields through the App's injector and looks up the Job by the number that
 * show() put in the arguments. onCreateView then uses that Job and the settings' config to decide
 * each button's visibility. Every button dismisses the dialog before calling
 * PaymentTypeDialogListener on the activity, so the activity must implement it.
 */
package com.tallemex.tranair.ui.payment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.http.HttpClient;
import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Job;
import com.tallemex.tranair.dispatch.PaymentType;
import com.tallemex.tranair.ui.Fragments;

import javax.inject.Inject;

/**
 * Asks how the passenger pays. Credit shows only when the config uses a payment processor, account
 * only for a job with an account; a job that accepts its account only offers nothing else.
 */
public class PaymentTypeDialog extends DialogFragment {
    /**
     * This is the argument key under which show() stores the job number and onCreate reads it
     * back.
     */
    private static final String ARG_JOB_NUM = "jobNum";

    @Inject Dispatch mDispatch;
    @Inject AppSettings mSettings;
    @Inject ObjectMapper mMapper;
    @Inject HttpClient mHttpClient;

    private Job mJob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It cannot be cancelled, so the dialog ends only through a payment button.
        setCancelable(false);
        ((App) getActivity().getApplication()).getInjector().inject(this);
        // Injection on the previous line must come first, because it sets mDispatch. onCreateView
        // relies on mJob being set here.
        mJob = mDispatch.getJob(getArguments().getString(ARG_JOB_NUM));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the dialog gets its content, which is why it comes
        // ahead of inflating and returning the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_payment_type, container);

        // For example, a job that accepts only its account shows just the account button. A job
        // with no account, under a config that uses payment processing, shows cash and credit.
        boolean accountOnly = mJob.acceptAccountOnly();
        setUpButton(view.findViewById(R.id.button_cash), !accountOnly, PaymentType.CASH);
        // Credit needs both conditions, so account-only jobs hide it even when processing is on.
        setUpButton(view.findViewById(R.id.button_credit), !accountOnly && mSettings.getConfig().usePaymentProcessing(), PaymentType.CREDIT);
        // Account visibility depends only on the job, not on accountOnly.
        setUpButton(view.findViewById(R.id.button_account), mJob.hasAccount(), PaymentType.ACCOUNT);
        return view;
    }

    private void setUpButton(View button, boolean shown, final PaymentType paymentType) {
        // GONE, not INVISIBLE, so hidden buttons take no room. Their listeners are still set, but
        // a gone view receives no clicks.
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // paymentType is captured by the listener, which is why the parameter is final.
                dismiss();
                ((PaymentTypeDialogListener) getActivity()).onPaymentTypeSelected(paymentType);
            }
        });
    }

    public static void show(FragmentActivity activity, @NonNull String jobNum, boolean ratePassenger) {
        Bundle args = new Bundle();
        // The job number is kept in the arguments bundle, and the class name serves as the
        // fragment tag.
        args.putString(ARG_JOB_NUM, jobNum);
        Fragments.show(activity, PaymentTypeDialog.class, args, PaymentTypeDialog.class.getName());
    }

    /**
     * Implemented by the activity that hosts the dialog.
     */
    public interface PaymentTypeDialogListener {
        void onPaymentTypeSelected(PaymentType paymentType);
    }
}
