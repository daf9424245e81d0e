/*
 * Advances when there is an active network that is connected or connecting; otherwise it shows
 * DialogSetupNetwork and does not advance from here.
 */
package com.tallemex.tranair.ui.start;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tallemex.tranair.ui.Fragments;

public class RequireNetwork implements Requirement {

    @Override
    public void check(StartActivity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no default network, and the null check treats that the same
        // as being disconnected.
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.isConnectedOrConnecting()) {
            activity.nextRequirement();
        }
        else {
            Fragments.show(activity, DialogSetupNetwork.class);
        }
    }
}
