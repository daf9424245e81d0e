/*
 * Base dialog that asks for the admin password in a masked text field and calls onCorrectPassword
 * only when the current Config accepts the entry. A wrong entry or Cancel just closes the dialog;
 * subclasses supply the action taken on success.
 */
package com.tallemex.tranair.ui.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.widget.EditText;

import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.R;

import javax.inject.Inject;

/**
 * Generic dialog for getting manager password from operator.
 */
public abstract class DialogPassword extends DialogFragment {

    @Inject AppSettings mSettings;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        // The password variation masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        ((App) getActivity().getApplication()).getInjector().inject(this);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_admin_password)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AppSettings must hold a config when OK is pressed, since the check reads
                        // it directly; a wrong password does nothing more than close the dialog.
                        if (mSettings.getConfig().isAdminPassword(input.getText().toString())) {
                            onCorrectPassword();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** called if manager password is correct */
    protected abstract void onCorrectPassword();

}
