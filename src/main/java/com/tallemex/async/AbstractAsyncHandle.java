/*
 * Holds the outcome of an asynchronous operation. A subclass moves the state once from RUNNING to
 * SUCCESS, ERROR or CANCELED through one of the protected setters. State, result and details are
 * guarded by one lock, so worker threads and readers agree on them. Each transition and each
 * progress report is posted to a Handler bound to the constructing thread, and the optional
 * callback runs there.
 */
package com.tallemex.async;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

/***
 * Abstract implementation of a {@link AsyncHandle}.
 */
public abstract class AbstractAsyncHandle<T> implements AsyncHandle<T>
{
    private State mState;
    private T mResult;
    private Throwable mError;
    private Bundle mDetails;
    /**
     * Guards state, result and details; callbacks are posted after the lock is released, so a
     * callback never runs while it is held.
     */
    private final Object mLock;
    private final Handler mHandler;
    private final Callback<T> mCallback;

    protected AbstractAsyncHandle(@Nullable Callback<T> callback)
    {
        mState = State.RUNNING;
        mLock = new Object();
        mCallback = callback;
        // The no-argument Handler binds to the Looper of the thread calling the constructor, so
        // the handle must be built on a thread with a Looper, and callbacks arrive on that thread.
        mHandler = new Handler();
    }

    @Override
    public State getState()
    {
        synchronized (mLock) {
            return mState;
        }
    }

    protected void setSuccess(final T result)
    {
        synchronized (mLock) {
            // A second transition, such as setError after setSuccess, throws with the current
            // state's name, so only one setter can succeed per handle.
            if (mState != State.RUNNING)
                throw new IllegalStateException(mState.name());
            mState = State.SUCCESS;
            mResult = result;
        }
        if (mCallback != null)
            mHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    mCallback.onFinished(AbstractAsyncHandle.this);
                }
            });
    }

    protected void setError(Throwable error, T partialResult)
    {
        synchronized (mLock) {
            if (mState != State.RUNNING)
                throw new IllegalStateException(mState.name());
            mState = State.ERROR;
            mError = error;
            // The partial result is stored, but getResult throws in ERROR and in CANCELED, so
            // getResult never returns it.
            mResult = partialResult;
        }
        if (mCallback != null)
            mHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    mCallback.onFinished(AbstractAsyncHandle.this);
                }
            });
    }

    protected void setCanceled(T partialResult)
    {
        synchronized (mLock) {
            if (mState != State.RUNNING)
                throw new IllegalStateException(mState.name());
            mState = State.CANCELED;
            mResult = partialResult;
        }
        if (mCallback != null)
            mHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    mCallback.onFinished(AbstractAsyncHandle.this);
                }
            });
    }

    protected void callOnProgress(final long progress, final long total)
    {
        // Progress reports posted before a transition still run before its onFinished, because
        // both go through the same Handler in order.
        if (getState() != State.RUNNING)
            throw new IllegalStateException(mState.name());
        if (mCallback != null)
            mHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    mCallback.onProgress(AbstractAsyncHandle.this, progress, total);
                }
            });
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning)
    {
        // Always refuses and leaves the state alone; a handle reaches CANCELED only when a
        // subclass calls setCanceled.
        return false;
    }

    @Override
    public T getResult()
    {
        synchronized (mLock) {
            if (mState != State.SUCCESS)
                throw new IllegalStateException(mState.name());
            return mResult;
        }
    }

    @Override
    public Throwable getError()
    {
        return mError;
    }

    @Override
    public boolean hasDetails()
    {
        synchronized (mLock) {
            return (mDetails != null);
        }
    }

    @Override
    public Bundle getDetails()
    {
        synchronized (mLock) {
            // Returns a copy, so callers cannot change the stored details.
            return ((mDetails != null)
                    ? new Bundle(mDetails)
                    : null);
        }
    }

    protected void setDetails(@Nullable Bundle details)
    {
        synchronized (mLock) {
            mDetails = details;
        }
    }

}
