/*
 * Shows a non-cancelable dialog saying no card device is set up, with two choices. Set up starts
 * device setup through OpenEdgeUtil with the host activity; Proceed dismisses the dialog and
 * changes nothing. AppSettings is injected when the dialog is built, before either button can be
 * used.
 */
package com.tallemex.tranair.ui.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.R;
import com.tallemex.tranair.ui.Fragments;

import javax.inject.Inject;

public class OpenEdgeNoDeviceDialog extends DialogFragment {

    @Inject
    AppSettings mSettings;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ((App) getActivity().getApplication()).getInjector().inject(this);

        // Cancel is turned off, so the user has to pick one of the two buttons.
        setCancelable(false);

        return new AlertDialog.Builder(getActivity()).setTitle(R.string.openedge_no_device_title)
            .setMessage(R.string.openedge_confirm_device_body)
            .setPositiveButton(R.string.set_up, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    //launch set up device dialog
                    OpenEdgeUtil util = new OpenEdgeUtil(getActivity());
                    // The setup result returns to the host activity's onActivityResult with
                    // REQUEST_CODE_EDGELINK_MOBILE_SETUP, not to this dialog.
                    util.setUpOpenEdgeDevice();
                }
            })
            .setNegativeButton(R.string.proceed, new DialogInterface.OnClickListener() {
                // The empty listener means proceeding only closes the dialog, with no side effect.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //do nothing

                }
            })
            .create();
    }


    public static void show(FragmentActivity activity) {
        Fragments.show(activity, OpenEdgeNoDeviceDialog.class);
    }
}
