/*
 * Decides how the app gets lock task protection. From Lollipop on, when this package may not yet
 * use lock task mode and run-unprivileged is not set, it shows one dialog instead of advancing.
 * When any account exists it sets run-unprivileged and shows DialogUsingOldTaskProtector;
 * otherwise an active admin gets DialogRunDpm; otherwise DialogAskKioskMode is shown. In every
 * other case it advances.
 */
package com.tallemex.tranair.ui.start;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.DummyAdminReceiver;

public class RequireTaskProtection implements Requirement {
    @NonNull private final AppSettings mSettings;

    public RequireTaskProtection(@NonNull AppSettings settings) {
        mSettings = settings;
    }

    @SuppressLint("NewApi")
    @Override
    public void check(StartActivity activity) {
        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(activity, DummyAdminReceiver.class);

        // Because && short-circuits, the version test comes first and isLockTaskPermitted, an API
        // 21 call, never runs on older devices. The SuppressLint annotation depends on this order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                !dpm.isLockTaskPermitted(activity.getPackageName()) &&
                !mSettings.isRunUnprivileged()) {

            Account[] accounts = AccountManager.get(activity).getAccounts();
            // Accounts are checked before the admin state. Setting run-unprivileged here makes
            // later checks go straight to nextRequirement.
            if (accounts.length > 0) {
                mSettings.setRunUnprivileged(true);
                DialogUsingOldTaskProtector.show(activity);
            }
            else if (dpm.isAdminActive(admin)) {
                DialogRunDpm.show(activity);
            }
            else {
                DialogAskKioskMode.show(activity);
            }
        }
        else {
            activity.nextRequirement();
        }
    }
}
