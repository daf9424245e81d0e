/*
 * Stand-in for Google Play services' availability check (com.google.android.gms.common), which is
 * not served here. It checks the device's Play services package as the library documents: missing,
 * being installed, older than this client needs, or disabled. The missing, old and disabled cases
 * are the driver's to resolve, with a dialog whose button opens the store page or the app details.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public class GoogleApiAvailability {
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    /** The oldest Play services this client works with. */
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 8487000;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info;
        try {
            info = packageManager.getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            for (PackageInstaller.SessionInfo session : packageManager.getPackageInstaller().getAllSessions()) {
                if (GOOGLE_PLAY_SERVICES_PACKAGE.equals(session.getAppPackageName())) {
                    return ConnectionResult.SERVICE_UPDATING;
                }
            }
            return ConnectionResult.SERVICE_MISSING;
        }
        if (info.versionCode < GOOGLE_PLAY_SERVICES_VERSION_CODE) {
            return ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        }
        if (!info.applicationInfo.enabled) {
            return ConnectionResult.SERVICE_DISABLED;
        }
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    /** The dialog for a resolvable error, or null. Its button starts the resolution for a result. */
    public Dialog getErrorDialog(final Activity activity, int errorCode, final int requestCode) {
        final Intent resolution;
        String message;
        String button;
        if (errorCode == ConnectionResult.SERVICE_DISABLED) {
            resolution = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + GOOGLE_PLAY_SERVICES_PACKAGE));
            message = "This app needs Google Play services, which are turned off. Turn them on.";
            button = "Turn on";
        } else if (isUserResolvableError(errorCode)) {
            resolution = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE));
            boolean missing = errorCode == ConnectionResult.SERVICE_MISSING;
            message = missing ? "This app needs Google Play services, which this device doesn't have."
                    : "This app needs a newer version of Google Play services.";
            button = missing ? "Install" : "Update";
        } else {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(resolution, requestCode);
                    }
                })
                .create();
    }
}
