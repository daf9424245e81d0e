/*
 * Base class for start-up dialogs that send the driver to a system settings screen. Each subclass
 * supplies the message resource and the intent to open. The shared dialog can't be cancelled, and
 * its one button hands that intent to the activity's startWithoutServices.
 */
package com.tallemex.tranair.ui.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.tallemex.tranair.R;

/**
 * Tells the driver what the device lacks and opens the system setting that fixes it. Start-up
 * checks again when the driver comes back.
 */
public abstract class DialogSystemSettings extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        final StartActivity activity = (StartActivity) getActivity();
        return new AlertDialog.Builder(activity)
                .setMessage(getMessageId())
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getSettingsIntent is called only when the button is pressed, so a
                        // subclass may build the intent from the activity, for example from its
                        // package name.
                        activity.startWithoutServices(getSettingsIntent(activity));
                    }
                })
                .create();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Opening the settings screen pauses the activity, which removes this dialog. A check that
        // still fails has to show a new one.
        dismiss();
    }

    protected abstract int getMessageId();

    protected abstract Intent getSettingsIntent(StartActivity activity);
}
