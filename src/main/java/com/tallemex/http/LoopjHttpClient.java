/*
 * Adapts one shared AsyncHttpClient to the HttpClient interface by wrapping each request in an
 * AbstractAsyncHandle subclass. While that handle is being built, get, post and download start the
 * request with a response handler. The handler's callbacks report success, error, cancellation or
 * progress back through the handle. A handle's cancel goes to that request's RequestHandle, while
 * cancel(Context) and cancelAll act through the client itself.
 */
package com.tallemex.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.tallemex.async.AbstractAsyncHandle;
import com.tallemex.async.AsyncHandle;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class LoopjHttpClient implements HttpClient {
    /**
     * Shared by every request, so the context-keyed and global cancel methods below can reach all
     * of them.
     */
    private final AsyncHttpClient mClient = new AsyncHttpClient();

    @Override
    public AsyncHandle<HttpResponse> get(final Context context, final String url, final AsyncHandle.Callback<HttpResponse> callback) {
        return new AbstractAsyncHandle<HttpResponse>(callback) {
            // This field initializer runs after the AbstractAsyncHandle constructor has stored the
            // callback, so the request starts at construction and its handler can call the
            // inherited set methods.
            final RequestHandle request = mClient.get(context, url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int responseCode, Header[] headers, byte[] body) {
                    // The body bytes are decoded with the platform default charset; a null body
                    // stays null rather than becoming an empty string.
                    final HttpResponse response = new HttpResponse(responseCode, body != null ? new String(body) : null);
                    setSuccess(response);
                }

                @Override
                public void onFailure(int responseCode, Header[] headers, byte[] body, Throwable error) {
                    final HttpResponse response = new HttpResponse(responseCode, body != null ? new String(body) : null);
                    // The status code and decoded body travel with the library's throwable, so
                    // callers can inspect an error response sent by the server.
                    setError(error, response);
                }

                @Override
                public void onCancel() {
                    setCanceled(null);
                }
            });

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return request.cancel(mayInterruptIfRunning);
            }
        };
    }

    @Override
    public AsyncHandle<HttpResponse> post(final Context context, final String url, final String postBody, final AsyncHandle.Callback<HttpResponse> callback) {
        return new AbstractAsyncHandle<HttpResponse>(callback) {
            final RequestHandle request;

            {
                // An instance initializer is used instead of a field initializer because the
                // entity has to be built first and its checked exception caught.
                HttpEntity entity;
                try {
                    // Sends the body as UTF-8 text/plain; UTF-8 is a charset every JVM must
                    // support, so the catch exists only because the constructor declares the
                    // exception.
                    entity = new StringEntity(postBody, "text/plain", "UTF-8");
                }
                catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("error creating HttpEntity", e);
                }
                request = mClient.post(context, url, entity, null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int responseCode, Header[] headers, byte[] body) {
                        final HttpResponse response = new HttpResponse(responseCode, body != null ? new String(body) : null);
                        setSuccess(response);
                    }

                    @Override
                    public void onFailure(int responseCode, Header[] headers, byte[] body, Throwable error) {
                        final HttpResponse response = new HttpResponse(responseCode, body != null ? new String(body) : null);
                        setError(error, response);
                    }

                    @Override
                    public void onCancel() {
                        setCanceled(null);
                    }
                });
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return request.cancel(mayInterruptIfRunning);
            }
        };
    }

    @Override
    public AsyncHandle<HttpResponse> download(final Context context, final String url, final File saveAs, final AsyncHandle.Callback<HttpResponse> callback) {
        return new AbstractAsyncHandle<HttpResponse>(callback) {
            // The handler writes the body into saveAs; false asks it to overwrite rather than
            // append to an existing file.
            final RequestHandle request = mClient.get(context, url, new FileAsyncHttpResponseHandler(saveAs, false) {
                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    callOnProgress(bytesWritten, totalSize);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    // The body went to the file, so the response carries only the status code and
                    // a null body.
                    final HttpResponse response = new HttpResponse(statusCode, null);
                    setSuccess(response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    final HttpResponse response = new HttpResponse(statusCode, null);
                    setError(throwable, response);
                }

                @Override
                public void onCancel() {
                    setCanceled(null);
                }
            });

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return request.cancel(mayInterruptIfRunning);
            }
        };
    }

    @Override
    public void cancel(Context context) {
        // Passing true lets requests that are already running be interrupted, not only queued
        // ones.
        mClient.cancelRequests(context, true);
    }

    @Override
    public void cancelAll() {
        mClient.cancelAllRequests(true);
    }
}
