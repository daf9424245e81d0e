/*
 * Robolectric test that a handle finished on a worker thread reports to its callback later, on the
 * main looper, once per handle. Handle is a bare concrete subclass, so the abstract base can be
 * built. The callback records each handle's state and the thread it ran on. finishOnAnotherThread
 * finishes handles on a new thread, checks that nothing has arrived yet, then idles the main
 * looper to deliver.
 */
package com.tallemex.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbstractAsyncHandleTest {
    private static class Handle extends AbstractAsyncHandle<String> {
        Handle(Callback<String> callback) {
            super(callback);
        }
    }

    private final List<AsyncHandle.State> mFinished = new ArrayList<>();
    private final List<Thread> mThreads = new ArrayList<>();
    private final AsyncHandle.Callback<String> mCallback = new CallbackAdapter<String>() {
        @Override
        public void onFinished(AsyncHandle<String> handle) {
            mFinished.add(handle.getState());
            mThreads.add(Thread.currentThread());
        }
    };

    private void finishOnAnotherThread(Runnable finish) throws InterruptedException {
        Thread thread = new Thread(finish);
        thread.start();
        thread.join();
        // join has returned but no callback has run, so delivery must have been posted rather than
        // made on the worker thread.
        assertTrue(mFinished.isEmpty());
        // Idling the main looper runs the posted callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachOutcomeReachesTheCallbackOnceOnTheCreatingLooper() throws Exception {
        final Handle success = new Handle(mCallback);
        final Handle error = new Handle(mCallback);
        final Handle canceled = new Handle(mCallback);
        final Exception failure = new Exception("refused");
        finishOnAnotherThread(new Runnable() {
            @Override
            public void run() {
                success.setSuccess("done");
                error.setError(failure, "partial");
                // The handle is cancelled with a null argument, and the test checks only that it
                // finishes as CANCELED.
                canceled.setCanceled(null);
            }
        });

        // Callbacks arrive in the order the handles were finished.
        assertEquals(List.of(AsyncHandle.State.SUCCESS, AsyncHandle.State.ERROR, AsyncHandle.State.CANCELED), mFinished);
        for (Thread thread : mThreads) {
            assertSame(Looper.getMainLooper().getThread(), thread);
        }
        assertEquals("done", success.getResult());
        assertSame(failure, error.getError());
        try {
            // A handle that finished with an error throws IllegalStateException from getResult,
            // even though a partial value was passed.
            error.getResult();
            fail("an error has no result");
        }
        catch (IllegalStateException expected) {
        }
        try {
            // Finishing a handle a second time throws IllegalStateException.
            success.setError(failure, null);
            fail("a finished handle can't finish again");
        }
        catch (IllegalStateException expected) {
        }
        // Idling again shows that the refused second finish posted nothing, so there are still
        // three callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, mFinished.size());
    }
}
