/*
 * Handle whose state starts RUNNING and ends in one of three final states, with a callback that
 * receives progress and completion reports.
 */
package com.tallemex.async;

import android.os.Bundle;

/**
 * Handle for an asynchronous operation.
 */
public interface AsyncHandle<T>
{
    enum State {RUNNING, SUCCESS, ERROR, CANCELED}

    State getState();

    T getResult();

    Throwable getError();

    boolean cancel(boolean mayInterruptIfRunning);

    boolean hasDetails();

    Bundle getDetails();

    interface Callback<T>
    {
        void onProgress(AsyncHandle<T> handle, long progress, long total);

        void onFinished(AsyncHandle<T> handle);
    }

}
