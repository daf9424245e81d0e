/*
 * Stand-in for Google Play services' availability check (com.google.android.gms.common), which is
 * not served here. The services are taken to be present.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
