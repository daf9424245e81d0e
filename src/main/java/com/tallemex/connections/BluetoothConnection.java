/*
 * Opens an RFCOMM socket to a remote Bluetooth device for the shared connection worker and exposes
 * the socket's streams and close through IOStream.
 */
package com.tallemex.connections;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothConnection extends AbstractConnection
{
	private static final String TAG = BluetoothConnection.class.getSimpleName();
	private static final UUID SERIAL_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private final BluetoothDevice mRemoteDevice;
	private final UUID mUuid;
	private boolean mReceiverRegistered;

	public BluetoothConnection(@NonNull String address, @NonNull UUID sdpUuid)
	{
		// The remote device is resolved from the address once, while a new socket is made for each
		// connect attempt in getIOStream.
		mRemoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		mUuid = sdpUuid;
	}

	public BluetoothConnection(@NonNull String address)
	{
		// Uses the class's default service UUID.
		this(address, SERIAL_UUID);
	}

	@Override
	protected IOStream getIOStream() throws IOException
	{
		final BluetoothSocket socket = mRemoteDevice.createRfcommSocketToServiceRecord(mUuid);
		try {
			// Blocks until connected and runs on the worker thread. On failure the socket is
			// closed before the exception reaches the worker, which records it as the connection
			// error.
			socket.connect();
		} catch (IOException e) {
			socket.close();
			throw e;
		}
		return new IOStream() {
			@NonNull
			@Override
			public InputStream getInputStream() throws IOException
			{
				return socket.getInputStream();
			}

			@NonNull
			@Override
			public OutputStream getOutputStream() throws IOException
			{
				return socket.getOutputStream();
			}

			@Override
			public void close() throws IOException
			{
				socket.close();
			}
		};
	}

}
