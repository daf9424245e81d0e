/*
 * Reverse-geocodes one Location on an AsyncTask background thread and yields the first matching
 * Address, or null. A null result can mean either no match or a failure. hasError and getError
 * tell the two apart by exposing any IOException that was caught.
 */
package com.tallemex.tranair.dispatch;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tallemex.tranair.Log;

import java.io.IOException;
import java.util.List;

public class AsyncGeocoder extends AsyncTask<Void, Void, Address>
{
	private static final String TAG = AsyncGeocoder.class.getSimpleName();

	private final Location mLocation;
	private final Geocoder mGeocoder;
	private IOException mError;

	public AsyncGeocoder(@NonNull Location location, @NonNull Geocoder geocoder)
	{
		mLocation = location;
		mGeocoder = geocoder;
	}

	@Override
	protected Address doInBackground(Void... params)
	{
		Address address;
		try
		{
			// Asks for at most one result; a null or empty list becomes null. Only IOException is
			// caught, so any other exception thrown here propagates.
			List<Address> addresses = mGeocoder.getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), 1);
			address = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
		}
		catch (IOException e)
		{
			Log.warn(TAG, "geocoder error: " + e, e);
			mError = e;
			address = null;
		}
		return address;
	}

	protected boolean hasError()
	{
		return mError != null;
	}

	@Nullable
	protected IOException getError()
	{
		return mError;
	}
}
