package com.tallemex.async;

import android.os.Handler;

/**
 * AsyncHandle that succeeds with an already known result as soon as the posted task runs.
 */
public class FinishedAsyncHandle<T> extends AbstractAsyncHandle<T>
{

    public FinishedAsyncHandle(Callback<T> callback, final T result)
    {
        super(callback);
        Handler h = new Handler();
        // Success is posted, so the caller holds the handle before the state leaves RUNNING.
        h.post(new Runnable() {
            @Override
            public void run()
            {
                setSuccess(result);
            }
        });
    }

}
