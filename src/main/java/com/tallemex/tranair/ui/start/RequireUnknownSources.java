/*
 * Start-up check that the app may install packages from outside an app store. check moves straight
 * on with nextRequirement when installs are allowed. Otherwise it shows DialogEnableInstall, whose
 * button opens the matching system screen. Both the test and the screen depend on the Android
 * version: 8.0 and later use the per-app install permission, earlier versions the device-wide
 * setting.
 */
package com.tallemex.tranair.ui.start;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.tallemex.tranair.R;
import com.tallemex.tranair.ui.Fragments;

/**
 * Updates are installed from a downloaded file, so the device must allow installs from outside an
 * app store.
 */
public class RequireUnknownSources implements Requirement {

    @Override
    public void check(StartActivity activity) {
        if (canInstallUpdates(activity)) {
            activity.nextRequirement();
        }
        else {
            Fragments.show(activity, DialogEnableInstall.class);
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean canInstallUpdates(StartActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 on the permission is granted per app, so this asks whether this
            // package may request installs.
            return activity.getPackageManager().canRequestPackageInstalls();
        }
        // Before Android 8.0 a single secure setting covers all apps. A missing value reads as 0
        // and counts as not allowed.
        return Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
    }

    /**
     * Opens the system setting that allows installs from this app.
     */
    public static class DialogEnableInstall extends DialogSystemSettings {
        @Override
        protected int getMessageId() {
            return R.string.enable_install_apk;
        }

        @SuppressWarnings("deprecation")
        @TargetApi(Build.VERSION_CODES.O)
        @Override
        protected Intent getSettingsIntent(StartActivity activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The package: URI, followed by this app's package name, opens the install toggle
                // for this app directly.
                return new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + activity.getPackageName()));
            }
            // Older versions have no per-app screen, and the security settings hold the
            // device-wide unknown-sources switch.
            return new Intent(Settings.ACTION_SECURITY_SETTINGS);
        }
    }
}
