/*
 * Tells the driver, in a dialog that can't be cancelled, that task locking isn't available and the
 * older task protector is used instead. Its OK button moves the start-up chain on with
 * nextRequirement, and pausing dismisses it.
 */
package com.tallemex.tranair.ui.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.tallemex.tranair.R;
import com.tallemex.tranair.ui.Fragments;

/**
 * Task locking can't be set up on this device, so the app runs with the older task protector.
 */
public class DialogUsingOldTaskProtector extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        final StartActivity activity = (StartActivity) getActivity();
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.no_task_locking)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK changes no setting; it only moves on to the next start-up check.
                        activity.nextRequirement();
                    }
                })
                .create();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    public static void show(StartActivity activity) {
        Fragments.show(activity, DialogUsingOldTaskProtector.class);
    }
}
