/*
 * Asks at start-up, in a dialog the driver can't cancel, whether the app's task should be locked.
 * The host must be a StartActivity: onCreate casts the activity and injects the settings before
 * onCreateDialog uses both. Yes sends the system's add-device-admin request for DummyAdminReceiver
 * through startWithoutServices. No stores the run-unprivileged setting and moves the start-up
 * chain on with nextRequirement. Pausing dismisses the dialog, so it never outlives the activity's
 * stay in the foreground.
 */
package com.tallemex.tranair.ui.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.DummyAdminReceiver;
import com.tallemex.tranair.R;
import com.tallemex.tranair.ui.Fragments;

import javax.inject.Inject;

/**
 * Asks whether to lock the app's task. Yes asks the system to make the app a device admin, the
 * first step towards task locking; no runs the app unprivileged.
 */
public class DialogAskKioskMode extends DialogFragment {

    @Inject AppSettings mSettings;

    private StartActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is added to any other activity, and
        // both button listeners rely on it.
        mActivity = (StartActivity) getActivity();

        // Injection fills mSettings, which the negative button writes to, so it must happen here
        // before any click can occur.
        App.getInstance().getInjector().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and outside touches can't close the dialog, so the driver must choose one of the
        // two answers.
        setCancelable(false);
        return new AlertDialog.Builder(mActivity)
                .setMessage(R.string.ask_use_task_locking)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                                new ComponentName(mActivity, DummyAdminReceiver.class));
                        // The system's admin screen shows this text to the driver as the reason
                        // for the request.
                        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, mActivity.getString(R.string.grant_admin));
                        // The dialog only launches the request and does not handle its outcome.
                        mActivity.startWithoutServices(intent);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is stored before nextRequirement, so the checks that run next
                        // can already read it.
                        mSettings.setRunUnprivileged(true);
                        mActivity.nextRequirement();
                    }
                })
                .create();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving for the system admin screen pauses the activity and so removes this dialog; it
        // has to be shown again to appear.
        dismiss();
    }

    public static void show(StartActivity activity) {
        Fragments.show(activity, DialogAskKioskMode.class);
    }
}
