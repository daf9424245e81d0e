package com.tallemex.tranair;

import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import android.os.SystemClock;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Puts the Robolectric device in the state a driver's ready device is in: GPS on, updates allowed
 * from outside an app store, Play services installed, the app the device owner, a geocoder that
 * answers, and the unit id a driver stored earlier.
 */
public class ReadyDevice {
    /** A geocoder that names a street at whatever point it is asked about. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /** A run may take the answers away, as a device without a geocoder service. */
        public static boolean gAnswers = true;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (!gAnswers) {
                return List.of();
            }
            Address address = new Address(Locale.US);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setSubThoroughfare("100");
            address.setThoroughfare("Main St");
            address.setLocality("Tucson");
            address.setAdminArea("AZ");
            address.setPostalCode("85701");
            return List.of(address);
        }
    }

    public static void prepare(App app, String unitId) {
        AnsweringGeocoder.gAnswers = true;
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        installPlayServices(app, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // the app is the device owner and may lock its task
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, DummyAdminReceiver.class);
        shadowOf(dpm).setDeviceOwner(admin);
        dpm.setLockTaskPackages(admin, new String[] {app.getPackageName()});
        app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit().putString("unitId", unitId).commit();
    }

    /** Google Play services, of the version given. */
    public static void installPlayServices(App app, int versionCode) {
        PackageInfo services = new PackageInfo();
        services.packageName = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE;
        services.versionCode = versionCode;
        services.applicationInfo = new ApplicationInfo();
        services.applicationInfo.packageName = services.packageName;
        services.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(services);
    }

    /** A GPS fix at the point, as the location provider reports it now. */
    public static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
