/*
 * Advances only when the GPS location provider is enabled; otherwise it shows DialogEnableGps and
 * does not advance from here.
 */
package com.tallemex.tranair.ui.start;

import android.content.Context;
import android.location.LocationManager;

import com.tallemex.tranair.ui.Fragments;

public class RequireGps implements Requirement {

    @Override
    public void check(StartActivity activity) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            activity.nextRequirement();
        }
        else {
            Fragments.show(activity, DialogEnableGps.class);
        }
    }
}
