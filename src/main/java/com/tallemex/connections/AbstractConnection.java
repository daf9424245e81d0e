/*
 * Runs one background worker per connect, which opens a link through the subclass's getIOStream
 * and reads it in 4096-byte chunks until end of stream, an error or a disconnect. The worker never
 * sets the connection's fields itself. It posts each result to the main looper, where the status,
 * output stream, error and data delivery to listeners are updated. Status goes from DISCONNECTED
 * to CONNECTING to CONNECTED and back to DISCONNECTED, and setStatus notifies only on a change.
 */
package com.tallemex.connections;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tallemex.tranair.Log;
import com.tallemex.util.IO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractConnection implements Connection
{
	private OutputStream mOut;
	private Worker mWorker;
	/**
	 * A copy-on-write list lets a listener remove itself while a status or data report is
	 * iterating over the list.
	 */
	private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
	private Status mStatus = Status.DISCONNECTED;
	private String mMessage;
	private Throwable mError;

	@Override
	public void addListener(@NonNull Listener listener)
	{
		mListeners.add(listener);
		// A new listener is told the current status at once.
		listener.onStatus(this, mStatus);
	}

	@Override
	public boolean removeListener(@NonNull Listener listener)
	{
		return mListeners.remove(listener);
	}

	@Override
	public void connect()
	{
		if (mStatus == Status.DISCONNECTED) {
			setStatus(Status.CONNECTING);
			mWorker = new Worker();
			mWorker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void disconnect()
	{
		if (mStatus != Status.DISCONNECTED) {
			// Nulling mWorker makes every report still queued from the old worker fail its
			// identity check, so those reports are dropped.
			mWorker.kill();
			mWorker = null;
			mOut = null;
			setStatus(Status.DISCONNECTED);
		}
	}

	@Override
	public void send(@NonNull byte[] data, int off, int len)
	{
		// Writes are dropped unless CONNECTED, because mOut is set only when the worker's
		// CONNECTED post runs.
		if (mOut != null)
			try {
				mOut.write(data, off, len);
			}
			catch (IOException e) {
				mError = e;
				mMessage = e.getMessage();
				disconnect();
			}
	}

	@NonNull
	@Override
	public Status getStatus()
	{
		return mStatus;
	}

	@Nullable
	@Override
	public String getMessage()
	{
		return mMessage;
	}

	@Nullable
	@Override
	public Throwable getError()
	{
		return mError;
	}

	private void onData(@NonNull byte[] data, int off, int len)
	{
		if (mListeners.isEmpty())
			Log.warn(getClass().getSimpleName(), "no listeners for data");
		for (Listener listener : mListeners)
			listener.onData(this, data, off, len);
	}

	private void setStatus(@NonNull Status status)
	{
		if (mStatus != status) {
			mStatus = status;
			for (Listener listener : mListeners)
				listener.onStatus(this, mStatus);
		}
	}

	private class Worker extends AsyncTask<Void, Void, Void>
	{
        /**
         * Volatile because the worker thread writes it and kill reads it from the main thread.
         */
        private volatile IOStream mIOStream;
		private final Handler mHandler = new Handler(Looper.getMainLooper());

		@Override
		protected Void doInBackground(Void... unused)
		{
			try {
                mIOStream = getIOStream();
				final InputStream in = mIOStream.getInputStream();
				final OutputStream out = mIOStream.getOutputStream();
				mHandler.post(new Runnable() {
					@Override
					public void run()
					{
						// The identity check drops posts from a worker that disconnect has already
						// replaced or cleared.
						if (mWorker == Worker.this) {
							mOut = out;
							setStatus(Connection.Status.CONNECTED);
						}
					}
				});
				byte[] buffer = new byte[4096];
				int bytes;
				while (!isCancelled() && ((bytes = in.read(buffer)) != -1)) {
					// The next read reuses the buffer, so each chunk is copied first; a read of 10
					// bytes posts a 10-byte array.
					final byte[] copy = Arrays.copyOf(buffer, bytes);
					mHandler.post(new Runnable() {
						@Override
						public void run()
						{
							if (mWorker == Worker.this)
								onData(copy, 0, copy.length);
						}
					});
				}
			}
			catch (final IOException e) {
				// After kill, a read that fails because the stream was closed is not recorded as
				// an error.
				if (!isCancelled())
					mHandler.post(new Runnable() {
						@Override
						public void run()
						{
							if (mWorker == Worker.this) {
								mError = e;
								mMessage = e.getMessage();
							}
						}
					});
			}
			finally {
				IO.close(mIOStream);
			}
			Log.debug(getClass().getSimpleName(), "background method exiting");
			return null;
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			// End of stream or an error ends in DISCONNECTED here. An error post was queued on the
			// main looper before this call, so mError is already set when listeners hear
			// DISCONNECTED.
			if (mWorker == this)
				disconnect();
		}

		void kill()
		{
			cancel(true);
            // Closing the stream as well as cancelling lets a read that is blocked in the worker
            // end instead of waiting for more data.
            IO.close(mIOStream);
		}
	}

    protected abstract IOStream getIOStream() throws IOException;

}
