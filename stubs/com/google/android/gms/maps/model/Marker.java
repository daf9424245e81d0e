/*
 * Stand-in for Google Maps (com.google.android.gms.maps), a map renderer that is not served here.
 * It draws no map: the fragment shows a plain view, and the map keeps its markers and camera in
 * memory.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> mMap;
    private final BitmapDescriptor mIcon;
    private LatLng mPosition;

    /**
     * Made by GoogleMap.addMarker, which keeps the marker in the map's list until it is removed.
     */
    public Marker(MarkerOptions options, List<Marker> map) {
        mMap = map;
        mIcon = options.mIcon;
        mPosition = options.mPosition;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public void remove() {
        mMap.remove(this);
    }
}
