/*
 * Obtains the app's Config from a bundled asset named after the unit id, or otherwise by posting a
 * device report to a config service. It stores the result in AppSettings and tells StartActivity
 * through onConfigSaved. The fragment is retained across configuration changes, so a request in
 * flight in mDownloadAsync survives rotation; mConfigSaved is also kept in the saved state.
 * checkConfig reuses an already-saved config or starts updateConfig, and DialogConfigError retries
 * with updateConfig(true). Download and parse failures show DialogConfigError.
 */
package com.tallemex.tranair.ui.start;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.async.AsyncHandle;
import com.tallemex.async.CallbackAdapter;
import com.tallemex.http.HttpClient;
import com.tallemex.http.HttpResponse;
import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.config.Config;
import com.tallemex.tranair.config.ReportBuilder;
import com.tallemex.tranair.ui.Fragments;
import com.tallemex.util.IO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Invisible fragment that downloads config and maintains state across orientation changes.
 */
public class ConfigFragment extends Fragment {

    private static final String TAG = ConfigFragment.class.getSimpleName();

    /**
     * Saved-state key for mConfigSaved.
     */
    private static final String KEY_CONFIG_SAVED = "configSaved";
    private static final String CONFIG_URL = "https://config-service.example/endpoint.php";
    private static final String RECEIPT_URL = "https://receipt-service.example/TA/endpoint.php";

    /**
     * Asset folder holding per-unit config files named "<unitId>.json".
     */
    private static final String CONFIG_ASSET_PATH = "config";

    @Inject AppSettings mSettings;
    @Inject ObjectMapper mMapper;
    @Inject HttpClient mClient;

    /**
     * Set once a config has been saved by this fragment or restored from state; checkConfig needs
     * it together with hasConfig to skip loading.
     */
    private boolean mConfigSaved;
    /**
     * Handle of the pending POST; while it is non-null, updateConfig starts nothing new. It is
     * cleared in the callback and in onDestroy.
     */
    private AsyncHandle<HttpResponse> mDownloadAsync;

    public ConfigFragment() {
        // A retained instance is reused across activity recreation, so its fields, including the
        // pending request, outlive rotation.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mConfigSaved = savedInstanceState.getBoolean(KEY_CONFIG_SAVED, false);
        }

        App.getInstance().getInjector().inject(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_CONFIG_SAVED, mConfigSaved);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownloadAsync != null) {
            // For a retained fragment, onDestroy is not called on rotation, so only final
            // destruction cancels a pending download here.
            mDownloadAsync.cancel(true);
            mDownloadAsync = null;
        }
    }

    private StartActivity getStartActivity() {
        // The cast fails if this fragment is attached to any activity other than StartActivity.
        return (StartActivity) getActivity();
    }

    /**
     * Downloads the configuration, if not already downloaded.
     */
    void checkConfig() {
        // The flag is false in a newly created fragment, so a fresh start always loads again even
        // when AppSettings already holds a config; a stored config is reused only after this
        // fragment saved or restored one.
        if (mConfigSaved && mSettings.hasConfig()) {
            getStartActivity().onConfigSaved();
        } else {
            updateConfig(false);
        }
    }

    /**
     * Updates the configuration.
     *
     * @param ignoreLocal true force remote download.
     */
    void updateConfig(boolean ignoreLocal) {
        // A call while a download is pending is ignored, retries included.
        if (mDownloadAsync == null) {
            String unitId = mSettings.getUnitId();

            // The bundled asset wins unless ignoreLocal is true. On that path saveConfig, and so
            // onConfigSaved, runs synchronously inside this call.
            if (!ignoreLocal && localConfigExists(unitId)) {
                Log.debug(TAG, "reading local config for " + unitId);
                Config config = getLocalConfig(unitId);
                saveConfig(config);
            } else {
                Log.debug(TAG, "getting remote config for " + unitId);
                ReportBuilder reportBuilder = new ReportBuilder(getContext(), mSettings);
                String report = reportBuilder.buildReport();
                Log.debug(TAG, "sending report: " + report);
                mDownloadAsync = mClient.post(getContext(), CONFIG_URL, report, new CallbackAdapter<HttpResponse>() {
                    @Override
                    public void onFinished(AsyncHandle<HttpResponse> handle) {
                        // Cleared first, so a retry started from the error dialog can begin a new
                        // download.
                        mDownloadAsync = null;
                        if (handle.getState() == AsyncHandle.State.SUCCESS) {
                            HttpResponse response = handle.getResult();
                            try {
                                String body = response.getBody();
                                Log.debug(TAG, "received config: " + body);
                                // Jackson maps the body onto Config; malformed or mismatched JSON
                                // throws IOException and shows the error dialog.
                                Config config = mMapper.readValue(body, Config.class);
                                saveConfig(config);
                            } catch (IOException e) {
                                Log.debug(TAG, "error parsing config", e);
                                Fragments.show(getActivity(), DialogConfigError.class);
                            }
                        } else {
                            // A non-success state may carry no error, so logging is conditional;
                            // the dialog is shown either way.
                            if (handle.getError() != null) {
                                Log.debug(TAG, "error getting config", handle.getError());
                            }
                            Fragments.show(getActivity(), DialogConfigError.class);
                        }
                    }
                });
            }
        }
    }

    private void saveConfig(Config config) {
        Log.debug(TAG, "saving config");
        mSettings.setConfig(config);
        // Lets a later checkConfig skip loading while AppSettings still has the config.
        mConfigSaved = true;

        PreferenceManager.getDefaultSharedPreferences(getContext());
        Log.debug(TAG,"distance unit "+mSettings.getDistanceUnitType());
        getStartActivity().onConfigSaved();
    }

    private boolean localConfigExists(String unitId) {
        boolean exists;

        // The unit id is used as is, so unit "AB12" needs an exact "AB12.json" entry in the asset
        // listing.
        String filename = unitId + ".json";

        try {
            String[] files = getContext().getAssets().list(CONFIG_ASSET_PATH);
            List<String> list = Arrays.asList(files);
            exists = list.contains(filename);
        } catch (IOException e) {
            Log.warn(TAG, "error reading config asset", e);
            // An unreadable asset folder is treated as having no local config, so the remote path
            // is taken.
            exists = false;
        }
        return exists;
    }

    private Config getLocalConfig(String unitId) {
        String filename = CONFIG_ASSET_PATH + "/" + unitId + ".json";

        try {
            InputStream input = getContext().getAssets().open(filename);
            String contents = IO.readFully(input);
            return mMapper.readValue(contents, Config.class);
        } catch (IOException e) {
            // This is reached only after localConfigExists found the file, so the exception means
            // the asset exists but could not be read or parsed; it is rethrown unchecked.
            throw new RuntimeException("error reading config asset", e);
        }
    }


}
