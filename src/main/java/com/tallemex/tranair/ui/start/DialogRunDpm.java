/*
 * Shows a dialog that cannot be cancelled and tells the user the adb command that makes this app
 * the device owner. When the user confirms and the app is now device owner, it allowlists its own
 * package for lock task mode and moves StartActivity on to the next requirement. When the user
 * confirms but the app is not device owner, it shows a toast and shows the dialog again. Declining
 * sets the run-unprivileged setting and also moves on. onCreate casts the host to StartActivity
 * and runs injection, so both fields are set before onCreateDialog reads them.
 */
package com.tallemex.tranair.ui.start;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.BuildConfig;
import com.tallemex.tranair.DummyAdminReceiver;
import com.tallemex.tranair.R;
import com.tallemex.tranair.ui.Fragments;

import javax.inject.Inject;

public class DialogRunDpm extends DialogFragment {
    private static final String TAG = DialogRunDpm.class.getSimpleName();

    @Inject AppSettings mSettings;

    private StartActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if any activity other than StartActivity hosts this fragment.
        mActivity = (StartActivity) getActivity();

        App.getInstance().getInjector().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);

        String className = DummyAdminReceiver.class.getName();
        // Shortens the receiver to the relative component form. For example, with APPLICATION_ID
        // "a.b" and receiver "a.b.X", className becomes ".X" and the command ends "a.b/.X". A
        // receiver outside the package keeps its full name.
        if (className.startsWith(BuildConfig.APPLICATION_ID)) {
            className = className.substring(BuildConfig.APPLICATION_ID.length());
        }
        String command = "adb shell dpm set-device-owner " + BuildConfig.APPLICATION_ID + "/" + className;
        // The run_dpm text must contain the literal {COMMAND}. Without it, the message shows no
        // command.
        String message = mActivity.getString(R.string.run_dpm).replace("{COMMAND}", command);
        return new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(R.string.dpm_success, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DevicePolicyManager dpm = (DevicePolicyManager) mActivity.getSystemService(Context.DEVICE_POLICY_SERVICE);
                        if (dpm.isDeviceOwnerApp(BuildConfig.APPLICATION_ID)) {
                            ComponentName admin = new ComponentName(mActivity, DummyAdminReceiver.class);
                            // The admin receiver component identifies the device owner, and the
                            // array names the only package allowed into lock task mode: this app.
                            dpm.setLockTaskPackages(admin, new String[] {BuildConfig.APPLICATION_ID});
                            mActivity.nextRequirement();
                        }
                        else {
                            Toast.makeText(mActivity, R.string.run_dpm_again, Toast.LENGTH_SHORT).show();
                            // Shows a fresh copy tagged with the class name, so the user can
                            // confirm again after running the command.
                            Fragments.show(mActivity, DialogRunDpm.class, DialogRunDpm.class.getName());
                        }
                    }
                })
                .setNegativeButton(R.string.dpm_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSettings.setRunUnprivileged(true);
                        mActivity.nextRequirement();
                    }
                })
                .create();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed on every pause, rotation included, so it is not restored when
        // the activity resumes.
        dismiss();
    }

    public static void show(StartActivity activity) {
        Fragments.show(activity, DialogRunDpm.class);
    }
}
