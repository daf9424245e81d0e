/*
 * Offers, at start-up, the update version named in the stored config. The dialog can't be
 * cancelled, so the driver must answer. Yes hands over to DialogUpdate, and no tells the activity
 * through onUpdateChecked that the update check is done. As in the other start-up dialogs,
 * onCreate casts the host to StartActivity and injects the settings, and the dialog dismisses
 * itself when paused.
 */
package com.tallemex.tranair.ui.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.R;
import com.tallemex.tranair.ui.Fragments;

import javax.inject.Inject;

/**
 * Offers the version the config names: yes downloads it, no goes on without it.
 */
public class DialogAskUpdate extends DialogFragment {

    @Inject AppSettings mSettings;

    private StartActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (StartActivity) getActivity();

        App.getInstance().getInjector().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        // The {VERSION} placeholder in the resource text is replaced by the config's update
        // version. For example, a text "Install {VERSION}?" with version 2.1 reads "Install 2.1?".
        // A null version makes replace throw NullPointerException.
        String message = mActivity.getString(R.string.update_message)
                .replace("{VERSION}", mSettings.getConfig().getUpdateVersion());
        return new AlertDialog.Builder(mActivity)
                .setTitle(R.string.update_title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the no button reports the check as done here; yes passes control to
                        // DialogUpdate without calling onUpdateChecked.
                        DialogUpdate.show(mActivity);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.onUpdateChecked();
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
        Fragments.show(activity, DialogAskUpdate.class);
    }
}
