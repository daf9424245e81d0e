/*
 * Builds a small JSON report holding the unit ID and configuration name read from AppSettings, and
 * returns it as a string.
 */
package com.tallemex.tranair.config;

import android.content.Context;

import com.tallemex.tranair.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBuilder {
    private final Context mContext;
    private final AppSettings mSettings;

    public ReportBuilder(Context context, AppSettings settings) {
        this.mContext = context;
        this.mSettings = settings;
    }

    /**
     * JSONException from put is wrapped in an unchecked exception; with org.json, a null value
     * from the settings removes the key instead of failing.
     */
    public String buildReport() {
        JSONObject report = new JSONObject();
        try {
            report.put("unitId", mSettings.getUnitId());
            report.put("configName", mSettings.getConfigName());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return report.toString();
    }
}
