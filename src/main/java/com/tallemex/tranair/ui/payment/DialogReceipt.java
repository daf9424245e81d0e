/*
 * A non-cancelable dialog with a text field and two buttons. Each button dismisses the dialog and
 * then calls the host activity, which must implement DialogReceiptListener. Send passes the
 * trimmed text, and close passes nothing. show() adds it through Fragments under its class name as
 * the tag.
 */
package com.tallemex.tranair.ui.payment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tallemex.tranair.R;
import com.tallemex.tranair.ui.Fragments;

/**
 * Asks for the e-mail address or phone number the receipt goes to. Send and close are handed to
 * the host activity.
 */
public class DialogReceipt extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps are ignored, so the activity always hears about the dialog's end
        // through one of the two listener calls.
        setCancelable(false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is non-null only when the fragment is shown as a dialog, which is how show()
        // displays it.
        getDialog().setTitle(R.string.receipt_title);
        View view = inflater.inflate(R.layout.dialog_receipt, container);
        // The field is final so the send listener can read it when clicked.
        final EditText destination = (EditText) view.findViewById(R.id.receipt_edit_text);

        view.findViewById(R.id.receipt_button_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback. The activity cast throws
                // ClassCastException if the host does not implement the listener. The text is
                // trimmed, so an all-blank field arrives as an empty string.
                dismiss();
                ((DialogReceiptListener) getActivity()).onSendReceipt(destination.getText().toString().trim());
            }
        });
        view.findViewById(R.id.receipt_button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close carries no data, so the listener cannot tell what, if anything, was typed.
                dismiss();
                ((DialogReceiptListener) getActivity()).onCloseReceipt();
            }
        });
        return view;
    }

    public static void show(FragmentActivity activity, @NonNull String jobNum) {
        // The class name doubles as the fragment tag.
        Fragments.show(activity, DialogReceipt.class, DialogReceipt.class.getName());
    }

    /**
     * Implemented by the activity that hosts the dialog.
     */
    public interface DialogReceiptListener {
        /**
         * destination is the trimmed field text and may be empty.
         */
        void onSendReceipt(String destination);

        void onCloseReceipt();
    }
}
