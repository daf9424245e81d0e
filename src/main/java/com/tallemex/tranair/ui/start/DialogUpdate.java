/*
 * Downloads the update APK into the public Downloads directory while showing horizontal progress,
 * then hands the file to the system package installer. The fragment is retained, so startDownload
 * runs once in onCreate and keeps going across rotation, and onAttach points mActivity at each new
 * activity. Progress callbacks write into whichever dialog exists at that moment. When the
 * download ends, a success opens the installer and any other outcome deletes the file; either way
 * the dialog is then dismissed. A pause that is not a configuration change dismisses the dialog
 * and cancels the download.
 */
package com.tallemex.tranair.ui.start;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.tallemex.async.AsyncHandle;
import com.tallemex.http.HttpClient;
import com.tallemex.http.HttpResponse;
import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.BuildConfig;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.R;
import com.tallemex.tranair.ui.Fragments;

import java.io.File;

import javax.inject.Inject;

public class DialogUpdate extends DialogFragment {
    private static final String TAG = DialogUpdate.class.getSimpleName();

    /**
     * The progress bar runs from 0 to this value; onProgress turns the byte counts into a
     * percentage on this scale.
     */
    private static final int PROGRESS_MAX = 100;
    /**
     * The activity launches the installer with this code, so any result reaches StartActivity.
     */
    private static final int REQUEST_INSTALL_APK = 13013;
    private static final String TEMP_FILE = "update.apk";

    @Inject AppSettings mSettings;
    @Inject HttpClient mHttpClient;

    private StartActivity mActivity;
    /**
     * Holds the running download. It is null before startDownload and after cancelDownload, which
     * makes a second cancel do nothing.
     */
    private AsyncHandle<HttpResponse> mDownloadAsync;

    /** Kept across a rotation: each new activity takes the old one's place. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (StartActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getInjector().inject(this);
        setCancelable(false);
        // A retained fragment is not re-created on rotation, so onCreate, and with it
        // startDownload, does not run again.
        setRetainInstance(true);

        startDownload();  // Start download async
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getContext().getString(R.string.downloading_update));

        // Debug builds always get a Cancel button. Otherwise a true getForceUpdate hides it, and
        // since the dialog cannot be cancelled, the only way out is for the download to finish.
        if (BuildConfig.DEBUG || !mSettings.getConfig().getForceUpdate()) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The download is cancelled and its handle cleared before StartActivity is
                    // told the update check is done.
                    cancelDownload();
                    mActivity.onUpdateChecked();
                }
            });
        }

        dialog.setMax(PROGRESS_MAX);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);

        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        /* Cancel the download if we are not being re-created: */
        if (!mActivity.isChangingConfigurations()) {
            dismiss();
            cancelDownload();
        }
    }

    private void startDownload() {
        File tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), TEMP_FILE);
        Log.debug(TAG, tempFile.getAbsolutePath());

        mDownloadAsync = mHttpClient.download(getContext().getApplicationContext(), mSettings.getConfig().getUpdateUri().toString(),
                tempFile, new AsyncHandle.Callback<HttpResponse>() {
                    @Override
                    public void onProgress(AsyncHandle<HttpResponse> handle, long progress, long total) {
                        Log.debug(TAG, progress + "/" + total);
                        // getDialog can be null while a rotation rebuilds the dialog, and updates
                        // arriving then are skipped.
                        ProgressDialog dialog = (ProgressDialog) getDialog();
                        if (dialog != null) {
                            // For example, 512 of 2048 bytes gives 0.25 × 100 = 25. With a total
                            // of 0, the float division gives Infinity or NaN, which the cast turns
                            // into Integer.MAX_VALUE or 0.
                            int pct = (int) (((float) progress / total) * 100.0f);
                            dialog.setProgress(pct);
                        }
                    }

                    @Override
                    public void onFinished(AsyncHandle<HttpResponse> handle) {
                        if (handle.getState() == AsyncHandle.State.SUCCESS) {
                            install(tempFile);
                        }
                        else {
                            //noinspection ResultOfMethodCallIgnored
                            tempFile.delete();  // If download is canceled or errors, cleanup
                        }
                        // Runs after every outcome; on success this is straight after the
                        // installer is opened.
                        dismiss();
                    }
                });
    }

    private void cancelDownload() {
        if (mDownloadAsync != null) {
            mDownloadAsync.cancel(true);
            mDownloadAsync = null;
        }
    }

    /** @noinspection deprecation*/
    private void install(@NonNull File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mActivity.startActivityForResult(intent, REQUEST_INSTALL_APK);
    }

    public static void show(@NonNull StartActivity activity) {
        Fragments.show(activity, DialogUpdate.class);
    }
}
