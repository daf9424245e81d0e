/*
 * Non-cancelable error dialog shown when no config could be loaded. Retry asks the activity's
 * ConfigFragment for a forced remote download, and Settings goes through the admin password. Use
 * previous, which continues with the stored config, appears only when AppSettings already holds
 * one. Once the dialog is shown, a Handler timer dismisses it and retries automatically; onDestroy
 * removes that timer.
 */
package com.tallemex.tranair.ui.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.R;

import javax.inject.Inject;

/**
 * The configuration error dialog.
 */
public class DialogConfigError extends DialogFragment {

    /**
     * 30000 ms is thirty seconds before the automatic retry.
     */
    private static final long TIMEOUT_MS = 30000;

    @Inject AppSettings mSettings;

    private StartActivity mActivity;

    private Handler mHandler;
    private Runnable mTimeoutTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog; only its buttons or the timer
        // do.
        setCancelable(false);

        // The cast requires StartActivity as host, whose getConfigFragment, onConfigSaved and
        // startSettingsWithPassword are used below.
        mActivity = (StartActivity) getActivity();

        // The Handler is created on the calling thread in onCreate, so the timeout task runs there
        // too.
        mHandler = new Handler();
        mTimeoutTask = new Runnable() {
            @Override
            public void run() {
                dismiss();
                retry();
            }
        };

        // Injection must precede onCreateDialog, which reads mSettings.
        App.getInstance().getInjector().inject(this);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.config_error)
                .setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        retry();
                    }
                })
                .setNeutralButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.startSettingsWithPassword();
                    }
                });

        // The fallback button is offered only when a previous config exists; otherwise the message
        // says there is none.
        if (mSettings.hasConfig()) {
            builder.setMessage(R.string.config_error_fallback)
                    .setPositiveButton(R.string.use_previous, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mActivity.onConfigSaved();
                        }
                    });
        } else {
            builder.setMessage(R.string.config_error_no_fallback);
        }

        Dialog dialog = builder.create();
        // The timer starts when the dialog is shown rather than when it is built.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // after TIMEOUT_MS, automatically dismiss dialog and retry
                mHandler.postDelayed(mTimeoutTask, TIMEOUT_MS);
            }
        });
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed whenever its activity pauses.
        dismiss();
    }

    private void retry() {
        // Passing true forces the remote download and skips the bundled asset; updateConfig
        // ignores the call if a download is already pending.
        mActivity.getConfigFragment().updateConfig(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the timer prevents an automatic retry once this dialog is destroyed, for
        // example after a button closed it.
        mHandler.removeCallbacks(mTimeoutTask);
    }
}
