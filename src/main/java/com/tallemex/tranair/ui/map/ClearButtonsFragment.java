/*
 * Shows the Flag, Zones, Busy/Ready and Log Off buttons and keeps them in step with dispatch
 * state. onCreate fills the injected fields and builds two bus receivers. onResume registers those
 * receivers and onPause unregisters them, so events only reach the view while the fragment is
 * resumed. Vehicle status events drive updateViews, which hides the layout or swaps the Busy/Ready
 * label, while location events feed setFlagButton, which stores mLocation and enables the Flag
 * button only while a location is held. A Flag tap disables the button, reverse-geocodes mLocation
 * in an AsyncTask and passes the resulting FlagDrop to mDispatch.
 */
package com.tallemex.tranair.ui.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.eldefen.event.EventWrapper;
import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.LanguageSettings;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.AddressUtil;
import com.tallemex.tranair.dispatch.AsyncGeocoder;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.FlagDrop;
import com.tallemex.tranair.dispatch.VehicleStatus;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Very simple Fragment with "Flag", "Zones", "Ready/Busy" and "Log Off" buttons, visible for vehicle
 * statuses <code>CLEAR</code> and <code>BUSY</code>.
 */
public class ClearButtonsFragment extends Fragment {

    private final static String TAG = ClearButtonsFragment.class.getSimpleName();

    @Inject
    Dispatch mDispatch;
    @Inject
    EventBus<VehicleStatus> mVehicleStatusBus;
    private EventReceiver<VehicleStatus> mVehicleStatusReceiver;
    @Inject
    EventBus<EventWrapper<Location>> mLocationBus;
    private EventReceiver<EventWrapper<Location>> mLocationReceiver;
    @Inject
    LanguageSettings mLanguageSettings;
    @Inject
    AppSettings mSettings;

    /**
     * Set again on every getLocation call rather than once in onCreate.
     */
    private LocationManager mLocationManager;
    /**
     * Last location accepted by setFlagButton; startFlagTrip geocodes it, and the Flag button is
     * enabled only while it is non-null.
     */
    private Location mLocation;
    /**
     * Kept as a field because updateViews relabels it on each vehicle status event.
     */
    private Button mBusyReadyButton;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getActivity().getApplication()).getInjector().inject(this);
        mVehicleStatusReceiver = new EventReceiver<VehicleStatus>() {
            @Override public void onEvent(@NonNull EventBus<VehicleStatus> bus, @NonNull VehicleStatus vehicleStatus) {
                updateViews();
            }
        };
        mLocationReceiver = new EventReceiver<EventWrapper<Location>>() {
            @Override
            public void onEvent(@NonNull EventBus<EventWrapper<Location>> eventBus,
                                @NonNull EventWrapper<Location> event) {
                Log.debug(TAG, "mLocationReceiver: onEvent");
                // Hands over the unwrapped location; a null value makes setFlagButton fall back to
                // the last-known provider lookup.
                setFlagButton(event.unwrap());

            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_no_job, container, false);

        // obtain UI elements
        final View flagButton = v.findViewById(R.id.flag_button);
        final View zonesButton = v.findViewById(R.id.zones_button);
        mBusyReadyButton = (Button) v.findViewById(R.id.busy_ready_button);
        final View logoffButton = v.findViewById(R.id.log_off_button);

        // setup click handlers
        final View.OnClickListener clicky = new View.OnClickListener() {
            @Override public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.flag_button:
                        // Disabled at once so repeat taps cannot start a second geocode; only
                        // setFlagButton turns it back on, on the next resume or location event.
                        flagButton.setEnabled(false);
                        startFlagTrip();
                        break;
                    case R.id.zones_button:
                        ZonesDialog.show(getActivity());
                        break;
                    case R.id.busy_ready_button:
                        // The label is not changed here; updateViews sets it when a vehicle status
                        // event arrives.
                        mDispatch.toggleBusy();
                        break;
                    case R.id.log_off_button:
                        LogOffDialog.show(getActivity(), mSettings.getConfig().promptMileage());
                        break;
                    default:
                        break;
                }
            }
        };
        flagButton.setOnClickListener(clicky);
        zonesButton.setOnClickListener(clicky);
        mBusyReadyButton.setOnClickListener(clicky);
        logoffButton.setOnClickListener(clicky);
        return v;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        mVehicleStatusBus.register(mVehicleStatusReceiver);
        mLocationBus.register(mLocationReceiver);
        // Null makes setFlagButton query the last-known GPS or network fix, so the Flag button
        // state is correct before any bus event arrives.
        setFlagButton(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here stops events from touching the views while the fragment is paused.
        mVehicleStatusBus.unregister(mVehicleStatusReceiver);
        mLocationBus.unregister(mLocationReceiver);
    }

    /**
     * Updates the views from the current vehicle status.
     */
    private void updateViews() {
        View view = getView();
        // OFF, ASSIGNED and LOADED hide the whole layout; BUSY shows it with a Ready label and
        // CLEAR with a Busy label, so the button shows the opposite of the current status. Any
        // other status leaves the view unchanged.
        switch (mDispatch.getVehicleStatus()) {
            case OFF:
            case ASSIGNED:
            case LOADED:
                view.setVisibility(View.INVISIBLE);
                break;
            case BUSY:
                view.setVisibility(View.VISIBLE);
                mBusyReadyButton.setText(R.string.ready);
                break;
            case CLEAR:
                view.setVisibility(View.VISIBLE);
                mBusyReadyButton.setText(R.string.busy);
                break;
        }
    }

    /**
     * Reverse geocodes the current Location via AsyncTask, passing a FlagDrop to Dispatch.
     */
    private void startFlagTrip() {
        // Captured at tap time, before geocoding starts, so the FlagDrop records when the driver
        // flagged rather than when the address came back.
        final long timestamp = System.currentTimeMillis();

        // Setup asyncGeocoder to return an Address from Location coordinates
        Locale locale = mLanguageSettings.getPreferredLocale();
        Geocoder geocoder = new Geocoder(getActivity(), locale);
        // Receives mLocation as it stands at tap time.
        final AsyncGeocoder asyncGeocoder = new AsyncGeocoder(mLocation, geocoder) {

            // Runs when the lookup finishes; a null address is only logged and no FlagDrop is
            // sent.
            @Override protected void onPostExecute(Address address) {

                // set flag address
                if(address != null) {
                    Log.debug(TAG, "address: "+ address.getAddressLine(0));
                    // Sanitized before the extras are attached and before it is wrapped in the
                    // FlagDrop.
                    AddressUtil.sanitize(address);

                    Bundle extras = new Bundle();
                    // Tags the address as the trip origin in its extras bundle.
                    extras.putString("designation", "Origin");
                    address.setExtras(extras);
                    // send FlagDrop via Dispatch
                    FlagDrop flagDrop = new FlagDrop(address, timestamp, false);
                    mDispatch.flag(flagDrop);
                } else {
                    Log.debug(TAG, "null address");
                }
            }
        };
        asyncGeocoder.execute();
    }

    /**
     * Get the last known Location from GPS.  If null, get a lesser location from the network provider.
     */
    private Location getLocation() {
        Log.debug(TAG, "getLocation");
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first and the network provider only as a fallback; either may return null
        // when no fix is cached.
        Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    /**
     * Attempts to find a Location.  Disables the "Flag" button if no location is found.  Without an
     * incoming location, the last known location is used; failing that, a stored mLocation older
     * than 10 minutes is discarded.
     * @param incomingLocation - the last known location sent via the EventBus
     */
    private void setFlagButton(Location incomingLocation ) {
        // An incoming location always replaces mLocation. With none, a last-known fix replaces it.
        // With neither, a stored mLocation older than ten minutes is dropped and a newer one is
        // kept.
        if (incomingLocation == null) {
            Location location =  getLocation();
            if(location != null) {
                mLocation = location;
            } else if ((mLocation != null) && (mLocation.getTime() < (System.currentTimeMillis() - (1000 * 60 * 10)))) {
                Log.debug(TAG, "older than 10 minutes");
                // incomingLocation is null on this branch, so this clears mLocation.
                mLocation = incomingLocation;
            }
        } else {
            mLocation = incomingLocation;
        }
        Log.debug(TAG, "mLocationReceiver: onEvent with location: " + (mLocation == null));
        final View flagButton = getView().findViewById(R.id.flag_button);
        // Enabled exactly when a location is held; this is also what re-enables the button after a
        // Flag tap.
        flagButton.setEnabled(mLocation != null);
    }
}
