/*
 * Drains the log buffer into an XML document holding the unit id, the app version name and every
 * buffered line, and posts it over HTTP. The outcome is reported back through Log, so those result
 * lines land in the next dump rather than this one.
 */
package com.tallemex.tranair;

import android.content.Context;
import android.text.TextUtils;

import com.tallemex.async.AsyncHandle;
import com.tallemex.async.CallbackAdapter;
import com.tallemex.http.HttpClient;
import com.tallemex.http.HttpResponse;

import java.util.List;

public class LogSender {
    
    private static final String URL = "https://webservices.logs.example/TA/endpoint.php";
    
    private static final String TAG = LogSender.class.getSimpleName();
    
    private final AppSettings mSettings;
    private final HttpClient mHttpClient;
    private final Context mContext;
    
    public LogSender(AppSettings settings, HttpClient httpClient, Context context) {
        mSettings   = settings;
        mHttpClient = httpClient;
        mContext    = context;
    }
    
    public void send() {
        // Dump empties the shared buffer, so each line goes out in at most one send.
        List<String> lines = Log.dump();
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<TA-dump>");
        // escape content so stack traces like "<init>" keep the document well-formed
        sb.append("<unit-id>").append(TextUtils.htmlEncode(String.valueOf(mSettings.getUnitId()))).append("</unit-id>");
        // The version name opens the dump body, followed by a blank line, then one escaped entry
        // per line.
        sb.append("<dump>").append(BuildConfig.VERSION_NAME).append("\n\n");
        for(String line : lines)
            sb.append(TextUtils.htmlEncode(line)).append('\n');
        sb.append("</dump></TA-dump>");
        String body = sb.toString();
        // Uses android.util.Log directly rather than the app's Log, so the whole body is not
        // copied back into the buffer and sent again next time.
        android.util.Log.d(TAG, body);
        mHttpClient.post(mContext, URL, body, new CallbackAdapter<HttpResponse>() {
            // Runs once the post completes. SUCCESS and CANCELED log at debug, which release
            // builds drop. ERROR warns only when an error object is present, and any other state
            // is logged as a warning with its name.
            @Override
            public void onFinished(AsyncHandle<HttpResponse> handle) {
                switch(handle.getState()) {
                case SUCCESS:
                    Log.debug(TAG, "success");
                    break;
                case ERROR:
                    // getResult throws outside SUCCESS; the error carries the server's refusal.
                    if(handle.getError() != null)
                        Log.warn(TAG, "error", handle.getError());
                    break;
                case CANCELED:
                    Log.debug(TAG, "canceled");
                    break;
                default:
                    Log.warn(TAG, "handle.getState() == "+handle.getState());
                    break;
                }
            }
        });
    }
}
