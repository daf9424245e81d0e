/*
 * Stand-in for Google Maps (com.google.android.gms.maps), a map renderer that is not served here.
 * It draws no map: the fragment shows a plain view, and the map keeps its markers and camera in
 * memory.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
