/*
 * Shows a dialog with a processing error message, passed in the fragment arguments under
 * KEY_ERROR, and offers two ways out. Proceed turns off payment processing: it reads the stored
 * Config, clears its flag and writes it back through the injected AppSettings. Cancel asks the
 * hosting StartActivity to run its check again. Injection runs in onCreateDialog, before either
 * button can be pressed, so mSettings is set by the time the proceed listener reads it.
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
import com.tallemex.tranair.config.Config;
import com.tallemex.tranair.ui.Fragments;
import com.tallemex.tranair.ui.start.StartActivity;

import javax.inject.Inject;

public class OpenEdgeErrorDialog extends DialogFragment {


    private static final String KEY_ERROR = "error";

    @Inject
    AppSettings mSettings;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ((App) getActivity().getApplication()).getInjector().inject(this);

        return new AlertDialog.Builder(getActivity()).setTitle(R.string.openedge_error_title)
            .setMessage("It seems there was an error with Open Edge credit card processing: " + getArguments().getString(KEY_ERROR) + ". Please resolve this issue or proceed without credit card processing.")
            .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //turn off payment processing
                    Config config = mSettings.getConfig();
                    // The flag is cleared on the Config just read, then stored back through
                    // setConfig, so the rest of that Config is written along with it.
                    config.setUsePaymentProcessing(false);
                    mSettings.setConfig(config);
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ((StartActivity)getActivity()).checkForOpenEdge();
                }
            })
            .create();

    }


    /**
     * The error text goes into the arguments Bundle rather than a field, so it is still there when
     * the fragment is re-created.
     */
    public static void show(FragmentActivity activity, String error) {
        Bundle args = new Bundle();
        args.putString(KEY_ERROR, error);
        Fragments.show(activity, OpenEdgeErrorDialog.class, args, null);
    }
}
