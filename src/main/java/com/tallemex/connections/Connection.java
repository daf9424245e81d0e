/*
 * Byte-stream link with a connect and disconnect lifecycle that reports status changes and
 * received data to registered listeners. The last failure is exposed through getMessage and
 * getError.
 */
package com.tallemex.connections;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Connection
{
	void addListener(@NonNull Listener listener);

	boolean removeListener(@NonNull Listener listener);

	@Nullable
	String getMessage();

	@Nullable
	Throwable getError();

	@NonNull
	Status getStatus();

	void send(@NonNull byte[] data, int off, int len);

	void connect();

	void disconnect();

	enum Status
	{
		CONNECTING, CONNECTED, DISCONNECTED
	}

	interface Listener
	{
		void onStatus(@NonNull Connection src, @NonNull Status status);

		void onData(@NonNull Connection src, @NonNull byte[] data, int off, int len);
	}
}
