/*
 * Shows a non-cancelable notice that the external payment app is not installed, with a single
 * proceed button that only dismisses the dialog. AppSettings is injected when the dialog is built.
 * The request code constant takes its value from OpenEdgeUtil, so both names refer to the same
 * number.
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

public class OpenEdgeInstallDialog extends DialogFragment {
    private static final String EDGELINK_MOBILE_PACKAGE = "com.openedgepay.openedgemobile";
    /**
     * Uses OpenEdgeUtil's value instead of a separate number, which keeps the request codes in one
     * place where they must stay distinct.
     */
    static final int REQUEST_CODE_EDGELINK_MOBILE_NOT_INSTALLED = OpenEdgeUtil.REQUEST_CODE_EDGELINK_MOBILE_NOT_INSTALLED;

    @Inject
    AppSettings mSettings;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ((App) getActivity().getApplication()).getInjector().inject(this);

        // Back press and touches outside cannot dismiss the dialog; the proceed button is the only
        // way to close it.
        setCancelable(false);

        return new AlertDialog.Builder(getActivity()).setTitle(R.string.openedge_title)
            .setMessage(R.string.open_edge_app_not_installed)
            .setNegativeButton(R.string.proceed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            })
            .create();

    }

    public static void show(FragmentActivity activity) {
        Fragments.show(activity, OpenEdgeInstallDialog.class);
    }
}
