/*
 * Hands out one SerialConnection per device file and creates one only for a path found in the
 * serial device list read when the provider was built.
 */
package com.tallemex.connections;

import android.support.annotation.NonNull;

import com.tallemex.tranair.devices.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SerialConnectionProvider
{
	private final Map<File, SerialConnection> mConnections = new HashMap<>();
	private final String[] mTtys;

	public SerialConnectionProvider()
	{
		mTtys = SystemUtil.getSerialTtys();
	}

	public SerialConnection getConnection(@NonNull File tty, int baud) throws IOException
	{
		SerialConnection conn;
		// Reuse ignores baud: a second request for the same file at another rate returns the
		// connection made with the first rate.
		if (mConnections.containsKey(tty))
			// reuse the connection already created for this tty
			conn = mConnections.get(tty);
		else if (!isTty(tty))
			// is the tty fake?
			throw new IOException("no serial port matching " + tty.getAbsolutePath());
		else {
			// allright, let's fire one up
			conn = new SerialConnection(tty, baud);
			mConnections.put(tty, conn);
		}
		return conn;
	}

	private boolean isTty(File file)
	{
		boolean exists = false;
		// Matched by absolute path, so a relative File is resolved against the working directory
		// before comparison.
		String name = file.getAbsolutePath();
		for (String tty : mTtys)
			if ((exists = tty.equals(name)))
				break;
		return exists;
	}

}
