/*
 * Opens a serial device at a fixed baud rate for the shared connection worker and exposes the
 * port's streams and close through IOStream.
 */
package com.tallemex.connections;

import android.support.annotation.NonNull;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialConnection extends AbstractConnection
{
	private final File mTty;
	private final int mBaud;

	public SerialConnection(@NonNull File tty, int baud)
	{
		mTty = tty;
		mBaud = baud;
	}

	@Override
	protected IOStream getIOStream() throws IOException
	{
		// The port is opened anew on each connect attempt, on the worker thread, with 0 as the
		// third argument; if opening throws an IOException, the worker records it as the
		// connection error.
		final SerialPort port = new SerialPort(mTty, mBaud, 0);
		return new IOStream() {
			@NonNull
			@Override
			public InputStream getInputStream() throws IOException
			{
				return port.getInputStream();
			}

			@NonNull
			@Override
			public OutputStream getOutputStream() throws IOException
			{
				return port.getOutputStream();
			}

			@Override
			public void close() throws IOException
			{
				port.close();
			}
		};
	}

}
