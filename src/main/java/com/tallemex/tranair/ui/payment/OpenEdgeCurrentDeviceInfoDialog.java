/*
 * Shows a dialog that reports which card device the external payment app currently has set up. The
 * device text is read from the fragment arguments under KEY_INFO. Callers use the static show
 * method, which packs that text into a Bundle so it survives fragment re-creation. The positive
 * button starts device setup through OpenEdgeUtil with the host activity, and the negative button
 * only dismisses.
 */
package com.tallemex.tranair.ui.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.tallemex.tranair.R;
import com.tallemex.tranair.ui.Fragments;

public class OpenEdgeCurrentDeviceInfoDialog extends DialogFragment {

    /**
     * Bundle key written by show and read back in onCreateDialog; both sides must use this same
     * key.
     */
    private static final String KEY_INFO = "info";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new AlertDialog.Builder(getActivity()).setTitle(R.string.openedge_title)
            .setMessage("The current Open Edge device set up for use is: " + getArguments().getString(KEY_INFO) + ". If this is not correct please set up your current device, otherwise proceed.")
            .setPositiveButton(R.string.set_up, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //launch set up device dialog
                    OpenEdgeUtil util = new OpenEdgeUtil(getActivity());
                    // Setup starts only if the external app is installed and some activity
                    // resolves the setup request. If the app is absent a toast appears; if it is
                    // installed but nothing resolves, nothing happens.
                    util.setUpOpenEdgeDevice();
                }
            })
            .setNegativeButton(R.string.proceed, null)
            .create();
    }

    public static void show(FragmentActivity activity, String deviceInformation) {
        Bundle args = new Bundle();
        args.putString(KEY_INFO, deviceInformation);
        Fragments.show(activity, OpenEdgeCurrentDeviceInfoDialog.class, args, null);
    }
}
