/*
 * Feeds GPS fixes into a sticky event bus. enable seeds the bus with the last known GPS location,
 * or the network one if GPS has none, then requests GPS updates that the listener wraps and
 * broadcasts. When the provider is disabled, a null event is broadcast and the sticky value is
 * cleared; when it is re-enabled, the bus is seeded again. disable only stops updates.
 */
package com.tallemex.tranair;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.eldefen.event.EventWrapper;
import com.eldefen.event.StickyEventBus;

/**
 * Broadcasts location updates from the GPS provider on a sticky event bus.
 */
public class LocationPump {

	private static final String TAG = LocationPump.class.getSimpleName();

	private static final long UPDATE_INTERVAL_MS = 1000L;
	private static final int UPDATE_DISTANCE_METERS = 5;

	private final StickyEventBus<EventWrapper<Location>> mLocationBus;
	private final LocationManager mLocationManager;
	private final LocationProvider mLocationProvider;
	private final LocationListener mListener;
	private Location mLastLocation;
	private String currentProvider;

	public LocationPump(Context context, StickyEventBus<EventWrapper<Location>> locationBus) {
		mLocationBus = locationBus;

		//Init location manager & provider
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// With enabledOnly set to false, getBestProvider chooses among all providers that match the
		// fine criteria, so the pump is built while location is off too.
		mLocationProvider = mLocationManager.getProvider(mLocationManager.getBestProvider(createFineCriteria(), false));

		Log.debug(TAG, mLocationProvider.getName());

		//Configure location listener
		mListener = new LocationAdapter() {

			@Override
			public void onLocationChanged(Location location) {
				Location broadcastLocation = location;

				Log.debug(TAG, "location changed: with accurary " + location.getAccuracy() + " and location: lat" + location.getLatitude() + " long " + location.getLongitude() + "from provider: " + location.getProvider());
				//Send location locally
				mLocationBus.broadcast(new EventWrapper<Location>(broadcastLocation));
			}

			@Override
			public void onProviderEnabled(String provider) {
				Log.debug(TAG, "GPS provider enabled: " + provider);
				// Re-seeds the bus from the last known fix, so receivers need not wait for the
				// first new update after the provider returns.
				init();
			}

			@Override
			public void onProviderDisabled(String provider) {
				Log.warn(TAG, "GPS provider disabled: " + provider);
				// Broadcasting before clearing lets current receivers learn that GPS is off
				// without the null event being what the bus keeps.
				mLocationBus.broadcast(EventWrapper.<Location> nullEvent());
				mLocationBus.clearSticky();
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				Log.debug(TAG, "GPS onStatusChanged: " + provider + " with status: " + status);
			}
		};
	}

	private void init() {
		// initial update from last known
		Location lastKnown = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (lastKnown != null) {
			Log.debug(TAG, "last known location: " + lastKnown.getProvider());
			mLocationBus.broadcast(new EventWrapper<Location>(lastKnown));
		}
		else
		{
			lastKnown = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// If neither provider has a cached fix, nothing is broadcast and receivers wait for
			// the first update.
			if(lastKnown != null) mLocationBus.broadcast(new EventWrapper<Location>(lastKnown));
			Log.debug(TAG, "null last known location: " + lastKnown);
		}
	}

	void enable() {
		Log.debug(TAG, "enabled");
		init();
		// Updates come from GPS_PROVIDER directly, not from the provider chosen in the
		// constructor, with a minimum interval of 1000 ms and a minimum distance of 5 meters.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_MS, UPDATE_DISTANCE_METERS, mListener);
	}

	void disable() {
		Log.debug(TAG, "disabled");
		// Removing the listener stops all broadcasts; calling enable again resumes them after
		// seeding first.
		mLocationManager.removeUpdates(mListener);
	}

	/**
	 * Retrieve a fine criteria to use for fetching the location provider.
	 */
	public static Criteria createFineCriteria() {
      Criteria c = new Criteria();
      c.setAccuracy(Criteria.ACCURACY_FINE);
      c.setAltitudeRequired(false);
      c.setBearingRequired(false);
      c.setSpeedRequired(true); //true for odometer
      c.setCostAllowed(true);
      // Fine accuracy with speed reported, allowing paid providers and medium power; the
      // constructor uses this to choose mLocationProvider.
      c.setPowerRequirement(Criteria.POWER_MEDIUM);
      return c;
	}
}
