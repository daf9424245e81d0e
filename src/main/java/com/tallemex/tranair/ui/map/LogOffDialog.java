/*
 * Dialog asking the user to confirm log-off. show stores an odometer-capture flag in the fragment
 * arguments. On OK, the dialog either calls logOff on the dispatch or starts a numeric input for
 * the odometer reading. That input's result goes to the host activity under
 * REQUEST_LOGOFF_ODOMETER, and MapActivity then sends the reading and logs off. Cancel only
 * dismisses the dialog.
 */
package com.tallemex.tranair.ui.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.tallemex.tranair.App;
import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.ui.Fragments;
import com.tallemex.tranair.ui.input.NumericInputActivity;

import javax.inject.Inject;

public class LogOffDialog extends DialogFragment {

    /**
     * Argument key for the flag read in the OK handler. show is what puts it into the arguments.
     */
    private static final String KEY_ODOMETER = "captureOdometer";
    @Inject Dispatch mDispatch;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ((App) getActivity().getApplication()).getInjector().inject(this);
        // Injection runs each time the dialog is created, including after recreation, so mDispatch
        // is set before OK can be pressed.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_confirm_logoff)
                .setMessage(R.string.message_confirm_logoff)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (getArguments().getBoolean(KEY_ODOMETER)) {
                            startOdometerInput();
                        } else {
                            mDispatch.logOff();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void startOdometerInput() {
        // Started from the activity, not from this fragment, so the result arrives in
        // MapActivity.onActivityResult.
        Intent odometerInput = new Intent(getActivity(), NumericInputActivity.class);
        odometerInput.putExtra(NumericInputActivity.EXTRA_HINT_ID, R.string.hint_odometer);
        odometerInput.putExtra(NumericInputActivity.EXTRA_HIDE_INPUT, false);
        // Accepts 1 to 20 digits, the same bounds as MapActivity's startup odometer prompt.
        odometerInput.putExtra(NumericInputActivity.EXTRA_MIN_DIGITS, 1);
        odometerInput.putExtra(NumericInputActivity.EXTRA_MAX_DIGITS, 20);
        getActivity().startActivityForResult(odometerInput, MapActivity.REQUEST_LOGOFF_ODOMETER);
    }

    public static void show(FragmentActivity activity, boolean captureOdometer) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_ODOMETER, captureOdometer);
        // The args bundle carries the flag into the new fragment.
        Fragments.show(activity, LogOffDialog.class, args, null);
    }
}
