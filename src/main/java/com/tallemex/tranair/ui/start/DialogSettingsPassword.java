/*
 * Password dialog whose only task, once the manager password is correct, is to have StartActivity
 * open the settings.
 */
package com.tallemex.tranair.ui.start;

import com.tallemex.tranair.ui.Fragments;

/**
 * The manager password opens the settings.
 */
public class DialogSettingsPassword extends DialogPassword {
    @Override
    protected void onCorrectPassword() {
        ((StartActivity) getActivity()).startSettings();
    }

    public static void show(StartActivity activity) {
        Fragments.show(activity, DialogSettingsPassword.class);
    }
}
