package com.tallemex.tranair.ui.start;

import com.tallemex.tranair.ui.Fragments;

/**
 * The manager password lets the driver leave the protected app.
 */
public class DialogExitPassword extends DialogPassword {
    @Override
    protected void onCorrectPassword() {
        ((StartActivity) getActivity()).exit();
    }

    public static void show(StartActivity activity) {
        Fragments.show(activity, DialogExitPassword.class);
    }
}
