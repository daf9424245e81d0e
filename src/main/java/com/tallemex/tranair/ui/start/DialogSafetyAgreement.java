/*
 * Shows a safety agreement that cannot be cancelled. Accepting opens NumericInputActivity to
 * collect a hidden PIN of 4 to 15 digits. The host activity starts it with
 * StartActivity.REQUEST_PIN, so the result is delivered to that activity and not to this fragment.
 * Declining only shows a long toast and the dialog closes, with no further step taken here.
 */
package com.tallemex.tranair.ui.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.tallemex.tranair.R;
import com.tallemex.tranair.ui.Fragments;
import com.tallemex.tranair.ui.input.NumericInputActivity;

public class DialogSafetyAgreement extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment flag blocks back presses and outside touches for a DialogFragment. The
        // builder's setCancelable repeats the same rule on the dialog itself.
        setCancelable(false);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.safety_agreement_title)
                .setMessage(R.string.safety_agreement_text)
                .setIcon(R.drawable.ic_warning)
                .setCancelable(false)
                .setPositiveButton(R.string.accept_agreement, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPinInput();
                    }
                })
                .setNegativeButton(R.string.decline_agreement, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No other action follows here, so after declining the user is left
                        // without the dialog or a next step.
                        Toast.makeText(getActivity(), R.string.safety_agreement_declined_message, Toast.LENGTH_LONG).show();
                    }
                })
                .create();
    }

    private void startPinInput() {
        Intent pinInput = new Intent(getActivity(), NumericInputActivity.class);

        pinInput.putExtra(NumericInputActivity.EXTRA_HINT_ID, R.string.hint_pin);
        pinInput.putExtra(NumericInputActivity.EXTRA_HIDE_INPUT, true);
        // The minimum and maximum digit counts bound the PIN length; the hidden-input flag masks
        // the digits as they are typed.
        pinInput.putExtra(NumericInputActivity.EXTRA_MIN_DIGITS, 4);
        pinInput.putExtra(NumericInputActivity.EXTRA_MAX_DIGITS, 15);

        // The activity starts the request itself, so REQUEST_PIN reaches its onActivityResult
        // unchanged. A request started from a support fragment has the fragment's index packed
        // into the request code.
        getActivity().startActivityForResult(pinInput, StartActivity.REQUEST_PIN);
    }

    public static void show(FragmentActivity activity) {
        Fragments.show(activity, DialogSafetyAgreement.class);
    }
}
