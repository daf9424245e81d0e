/*
 * Shows a message chosen by the caller in a dialog that can't be cancelled, with a single exit
 * button that calls the activity's exit. The message resource id travels in the fragment arguments
 * and is read back from that Bundle when the dialog is built. The dialog dismisses itself when
 * paused.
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
 * An error the app can't go on from; the only way out is to exit.
 */
public class DialogFatalError extends DialogFragment {
    /**
     * Argument key under which show stores the message resource id.
     */
    private static final String ARG_MESSAGE_ID = "messageId";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        final StartActivity activity = (StartActivity) getActivity();
        return new AlertDialog.Builder(activity)
                .setMessage(getArguments().getInt(ARG_MESSAGE_ID))
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.exit();
                    }
                })
                .create();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    public static void show(StartActivity activity, int messageId) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_ID, messageId);
        // Unlike the other start-up dialogs, this one passes its class name as an explicit tag
        // along with the arguments.
        Fragments.show(activity, DialogFatalError.class, args, DialogFatalError.class.getName());
    }
}
