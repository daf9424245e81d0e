/*
 * Static helpers for android.location.Address: copying through a Parcel, converting to LatLng,
 * cleaning street-number data, and filling display lines with a per-country formatter. sanitize
 * and populateAddressLines change the passed address in place. A formatter is looked up by the
 * upper-cased country code in a map that is filled once in a static block.
 */
package com.tallemex.tranair.dispatch;

import android.location.Address;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.tallemex.tranair.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AddressUtil
{
	private static final String TAG = AddressUtil.class.getSimpleName();

	private static final String RANGE_DASH = "-";

	/**
	 * One formatting strategy per country; an implementation writes address lines straight into
	 * the given address.
	 */
	private interface Formatter
	{
		public void format(@NonNull Address address);
	}

	/**
	 * Keys are upper-case country codes, matching the Locale.US upper-casing in
	 * populateAddressLines; only US is registered.
	 */
	private static final Map<String, Formatter> gFormatters = new HashMap<String, Formatter>();
	static
	{
		gFormatters.put("US", new Formatter()
		{
			@Override
			public void format(@NonNull Address address)
			{
				StringBuilder sb = new StringBuilder();
				// Lines are written at consecutive indexes, so a missing part leaves no gap: with
				// no feature name, the street line lands at index 0.
				int addressIndex = 0;

				if (address.getFeatureName() != null)
				{
					address.setAddressLine(addressIndex++, address.getFeatureName());
				}

				if (address.getSubThoroughfare() != null && address.getThoroughfare() != null)
				{
					sb.append(address.getSubThoroughfare()).append(' ').append(address.getThoroughfare());

					if (address.getPremises() != null)
					{
						sb.append(" #").append(address.getPremises());
					}

					address.setAddressLine(addressIndex++, sb.toString());
				}

				if (address.getLocality() != null)
				{
					// Clear the builder, which may still hold the street line.
					sb.setLength(0);
					sb.append(address.getLocality());

					if (address.getAdminArea() != null)
					{
						sb.append(", ").append(address.getAdminArea());
					}

					address.setAddressLine(addressIndex++, sb.toString());
				}
			}
		});
	}

	@Nullable
	public static Address copy(@Nullable Address address)
	{
		if (address == null)
			return null;
		// Round-trips the address through a Parcel to get a separate object; the parcel is
		// recycled once it has been read.
		Parcel p = Parcel.obtain();
		p.writeValue(address);
		p.setDataPosition(0);
		Address copy = (Address) p.readValue(Address.class.getClassLoader());
		p.recycle();

		return copy;
	}

	@Nullable
	public static LatLng toLatLng(@Nullable Address address)
	{
		return address == null ? null : new LatLng(address.getLatitude(), address.getLongitude());
	}

	public static void sanitize(@NonNull Address address)
	{
		String landmark = address.getFeatureName();
		String streetNumber = address.getSubThoroughfare();

		if (landmark != null && landmark.equals(streetNumber))
		{
			// Drop a feature name that only repeats the street number.
			address.setFeatureName(null);
		}

		if (streetNumber != null && streetNumber.contains(RANGE_DASH))
		{
			// Limit 2 splits at the first dash only. For example, "100-110" gives 100 and 110 and
			// a midpoint of (100+110)/2 = 105, while integer division makes "1-4" give 2.
			String[] tokens = streetNumber.split(RANGE_DASH, 2);

			try
			{
				int startNumber = Integer.valueOf(tokens[0]);
				int endNumber = Integer.valueOf(tokens[1]);
				int midNumber = (startNumber + endNumber) / 2;
				String midStreetNumber = Integer.toString(midNumber);

				// Change the street number
				address.setSubThoroughfare(midStreetNumber);

				// Update the display line
				for (int i = 0, count = address.getMaxAddressLineIndex() + 1; i < count; i++)
				{
					String line = address.getAddressLine(i);

					// Only the first line that begins with the old range is rewritten.
					if (line.startsWith(streetNumber))
					{
						line = line.replace(streetNumber, midStreetNumber);
						address.setAddressLine(i, line);
						break;
					}
				}
			}
			catch (NumberFormatException e)
			{
				// Non-numeric parts such as "12A-14", or a leading dash, leave the street number
				// and lines unchanged.
				Log.warn(TAG, "midpoint algorithm failed for \"" + streetNumber + "\"");
			}
		}
	}

	public static void populateAddressLines(@NonNull Address address)
	{
		// An address with no country code, or with a code that has no registered formatter, is
		// left as it is.
		if (address.getCountryCode() != null)
		{
			String countryCode = address.getCountryCode().toUpperCase(Locale.US);

			if (gFormatters.containsKey(countryCode))
			{
				gFormatters.get(countryCode).format(address);
			}
		}
	}

	private AddressUtil()
	{
	}
}
