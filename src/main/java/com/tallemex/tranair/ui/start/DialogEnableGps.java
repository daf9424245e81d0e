/*
 * Start-up prompt that tells the driver to turn on location and, through DialogSystemSettings,
 * opens the system's location-source settings screen.
 */
package com.tallemex.tranair.ui.start;

import android.content.Intent;
import android.provider.Settings;

import com.tallemex.tranair.R;

public class DialogEnableGps extends DialogSystemSettings {
    @Override
    protected int getMessageId() {
        return R.string.enable_gps;
    }

    @Override
    protected Intent getSettingsIntent(StartActivity activity) {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }
}
