package com.tallemex.tranair;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs every command on the main thread. It always posts, even when called on the main thread, so
 * a command runs after the event being handled now.
 */
public class MainThreadExecutor implements Executor {
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public void execute(Runnable command) {
		mHandler.post(command);
	}
}
