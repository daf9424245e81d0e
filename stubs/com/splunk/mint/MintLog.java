/*
 * Stand-in for Splunk Mint's log, an outside crash-reporting service that is not served here: the
 * lines go to the platform log.
 */
package com.splunk.mint;

import android.util.Log;

public class MintLog {
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
