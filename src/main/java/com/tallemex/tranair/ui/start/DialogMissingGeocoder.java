/*
 * Shown when the geocoder gives no address; its only button retries the start-up checks. Retry
 * first dismisses the dialog and flushes the fragment manager, then calls checkRequirements. A
 * check that still fails can therefore show this dialog again. The dialog can't be cancelled and
 * dismisses itself when paused.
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
 * The geocoder gave no address; retry runs the start-up checks again.
 */
public class DialogMissingGeocoder extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        final StartActivity activity = (StartActivity) getActivity();
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.missing_geocoder)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // gone from its tag first, so that the checks may ask again
                        dismiss();
                        // dismiss only queues a fragment transaction. Running pending transactions
                        // removes the fragment at once, before checkRequirements starts.
                        activity.getSupportFragmentManager().executePendingTransactions();
                        activity.checkRequirements();
                    }
                })
                .create();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Whenever the activity pauses, the dialog is removed; it reappears only if show is called
        // again.
        dismiss();
    }

    public static void show(StartActivity activity) {
        Fragments.show(activity, DialogMissingGeocoder.class);
    }
}
