/*
 * Stand-in for Splunk Mint, an outside crash-reporting service that is not served here. It keeps
 * nothing and sends nothing: what the app hands it goes to the platform log.
 */
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {
    private static final String TAG = "Mint";

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i(TAG, "session started");
    }

    public static void addExtraData(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }

    public static void logException(Exception exception) {
        Log.w(TAG, "exception", exception);
    }
}
