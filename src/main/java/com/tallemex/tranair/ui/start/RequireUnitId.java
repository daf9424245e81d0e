/*
 * Advances when Config.isValidUnitId accepts the stored unit id; otherwise it opens
 * SettingsActivity through startWithoutServices and does not advance from here.
 */
package com.tallemex.tranair.ui.start;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.config.Config;
import com.tallemex.tranair.ui.settings.SettingsActivity;

public class RequireUnitId implements Requirement {
    private final AppSettings mSettings;

    public RequireUnitId(@NonNull AppSettings settings) {
        mSettings = settings;
    }

    @Override
    public void check(StartActivity activity) {
        if (Config.isValidUnitId(mSettings.getUnitId())) {
            activity.nextRequirement();
        }
        else {
            Intent settingsActivity = new Intent(activity, SettingsActivity.class);
            // The settings screen is opened with startWithoutServices, not startActivity.
            activity.startWithoutServices(settingsActivity);
        }
    }
}
