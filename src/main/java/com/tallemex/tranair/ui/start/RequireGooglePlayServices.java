/*
 * Advances only when Play services report SUCCESS. A status the user can resolve stops the
 * activity's services and shows Google's own error dialog with request code 6006. Any other status
 * shows a fatal error dialog. Neither failure path calls nextRequirement here.
 */
package com.tallemex.tranair.ui.start;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tallemex.tranair.R;

public class RequireGooglePlayServices implements Requirement {
    private static final String TAG = RequireGooglePlayServices.class.getSimpleName();
    private static final int REQUEST_UPDATE_GOOGLE_PLAY = 6006;

    @Override
    public void check(StartActivity activity) {

        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int status = api.isGooglePlayServicesAvailable(activity);
        if (status == ConnectionResult.SUCCESS) {
            activity.nextRequirement();
        }
        else {
            // isUserResolvableError decides whether Google's fix-it dialog can help, or whether
            // the failure is treated as fatal.
            if (api.isUserResolvableError(status)) {
                activity.stopServices();
                api.getErrorDialog(activity, status, REQUEST_UPDATE_GOOGLE_PLAY).show();
            }
            else {
                DialogFatalError.show(activity, R.string.missing_google_play_svc);
            }
        }
    }
}
