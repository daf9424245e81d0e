/*
 * Declares GET, POST with a string body, and a download saved to a File, each taking a Context and
 * a callback and returning an AsyncHandle; cancel takes a Context, and cancelAll takes nothing.
 */
package com.tallemex.http;

import android.content.Context;

import com.tallemex.async.AsyncHandle;

import java.io.File;

/**
 * Asynchronous HTTP requests; each answer reaches the callback on the calling thread.
 */
public interface HttpClient {
    AsyncHandle<HttpResponse> get(Context context, String url, AsyncHandle.Callback<HttpResponse> callback);

    AsyncHandle<HttpResponse> post(Context context, String url, String postBody, AsyncHandle.Callback<HttpResponse> callback);

    AsyncHandle<HttpResponse> download(Context context, String url, File saveAs, AsyncHandle.Callback<HttpResponse> callback);

    void cancel(Context context);

    void cancelAll();
}
