/*
 * Asks the user to open the external payment app to grant its permissions and set up the card
 * device. Set Up launches that app through OpenEdgeUtil with the host activity, while cancel only
 * dismisses. The title, message and button texts are literal strings rather than resources, and
 * the dialog takes no arguments.
 */
package com.tallemex.tranair.ui.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.tallemex.tranair.ui.Fragments;

public class OpenEdgePermissionDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new AlertDialog.Builder(getActivity()).setTitle("Set Up Credit Card Device")
            .setMessage("It looks like you haven't granted the necessary permissions to Open Edge Mobile. Would you like to open the app and set up your device?")
            .setPositiveButton("Set Up", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    //open the Open Edge Mobile app to grant permissions
                    OpenEdgeUtil util = new OpenEdgeUtil(getActivity());
                    // Opens the app's launcher entry with
                    // REQUEST_CODE_EDGELINK_MOBILE_PERMISSIONS, so the host activity can tell this
                    // return apart from setup or payment results.
                    util.setUpOpenEdgeDevicePermissions();
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .create();
    }

    public static void show(FragmentActivity activity) {
        Fragments.show(activity, OpenEdgePermissionDialog.class);
    }
}
