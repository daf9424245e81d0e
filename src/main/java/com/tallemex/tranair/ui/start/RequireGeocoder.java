/*
 * Checks that a Geocoder works by looking up an address for a fixed test location in the
 * background, using the preferred locale. A non-null address sets mChecked and advances
 * StartActivity. A null address shows DialogMissingGeocoder, but only while the activity is in the
 * foreground. Once the check passes, later calls on this instance skip the lookup.
 */
package com.tallemex.tranair.ui.start;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.annotation.NonNull;

import com.tallemex.tranair.LanguageSettings;
import com.tallemex.tranair.dispatch.AsyncGeocoder;

public class RequireGeocoder implements Requirement {
    private static final String TAG = RequireGeocoder.class.getSimpleName();
    /**
     * The static block below sets the coordinates once; the provider name plays no part in the
     * lookup.
     */
    private static final Location TEST_LOCATION = new Location("dummy");  // Tucson, AZ
    static {
        TEST_LOCATION.setLatitude(32.2231572);
        TEST_LOCATION.setLongitude(-110.9734681);
    }

    private final LanguageSettings mLanguageSettings;
    /**
     * Set only after a successful lookup, so a failed check runs the lookup again next time.
     */
    private boolean mChecked;

    public RequireGeocoder(@NonNull LanguageSettings languageSettings) {
        mLanguageSettings = languageSettings;
    }

    @Override
    public void check(final StartActivity activity) {
        if (mChecked) {
            activity.nextRequirement();
        }
        else {
            Geocoder geocoder = new Geocoder(activity, mLanguageSettings.getPreferredLocale());
            AsyncGeocoder asyncGeocoder = new AsyncGeocoder(TEST_LOCATION, geocoder) {
                @Override
                protected void onPostExecute(Address address) {
                    if (address == null) {
                        // In the background neither a dialog nor nextRequirement happens, so the
                        // chain stops until check is called again.
                        if (activity.isForeground()) {
                            DialogMissingGeocoder.show(activity);
                        }
                    }
                    else {
                        mChecked = true;
                        activity.nextRequirement();
                    }
                }
            };
            asyncGeocoder.execute();
        }
    }
}
