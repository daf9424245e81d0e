/*
 * Hands out one BluetoothConnection per device address and creates one only for an address found
 * among the paired devices read when the provider was built.
 */
package com.tallemex.connections;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

import com.tallemex.tranair.devices.SystemUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothConnectionProvider
{
	private final Map<String, BluetoothConnection> mConnections = new HashMap<>();
	private final List<BluetoothDevice> mPairedDevices;

	public BluetoothConnectionProvider()
	{
		mPairedDevices = SystemUtil.getPairedBluetoothDevices();
	}

	public BluetoothConnection getConnection(@NonNull String address, @NonNull UUID sdpUuid) throws IOException
	{
		BluetoothConnection conn;
		// A cached connection is returned as it is, even if sdpUuid differs from the UUID it was
		// created with.
		if (mConnections.containsKey(address))
			// reuse the connection already created for this address
			conn = mConnections.get(address);
		else if (!isPaired(address))
			// is the device not even paired?
			throw new IOException("no paired device matching " + address);
		else {
			// allright, let's fire one up
			conn = new BluetoothConnection(address, sdpUuid);
			mConnections.put(address, conn);
		}
		return conn;
	}

	private boolean isPaired(@NonNull String address)
	{
		boolean paired = false;
		// Exact, case-sensitive string match against a snapshot of paired devices, so a device
		// paired after construction is rejected.
		for (BluetoothDevice device : mPairedDevices)
			if ((paired = device.getAddress().equals(address)))
				break;
		return paired;
	}

}
