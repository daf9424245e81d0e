/*
 * Start-up prompt that tells the driver to set up a network; its button opens the system wireless
 * settings through DialogSystemSettings.
 */
package com.tallemex.tranair.ui.start;

import android.content.Intent;
import android.provider.Settings;

import com.tallemex.tranair.R;

public class DialogSetupNetwork extends DialogSystemSettings {
    @Override
    protected int getMessageId() {
        return R.string.set_up_network;
    }

    @Override
    protected Intent getSettingsIntent(StartActivity activity) {
        return new Intent(Settings.ACTION_WIRELESS_SETTINGS);
    }
}
