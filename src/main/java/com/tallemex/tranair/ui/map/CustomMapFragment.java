package com.tallemex.tranair.ui.map;

import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.eldefen.event.EventWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tallemex.tranair.App;
import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.Job;
import com.tallemex.tranair.dispatch.JobStatus;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.SelectedJobs;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment extending MapFragment, seeks to make the map read-only by disabling gestures.
 * The map view changes depending on the selected job, its status, location and destination.
 */
public class CustomMapFragment extends MapFragment {

    /**
     * Zoom level used whenever the camera centers on one point.
     */
    private static final float ZOOM_STANDARD = 15;

    @Inject
    EventBus<EventWrapper<Location>> mLocationBus;
    @Inject
    EventBus<SelectedJobs> mSelectedJobBus;
    @Inject
    EventBus<JobStatusEvent> mJobStatusBus;

    private Location mLocation;
    private GoogleMap mMap;
    private Marker mPickupMarker;
    private Marker mDropoffMarker;
    private Marker mLocationMarker;
    private Marker mCenteredMarker;
    private Job mJob;

    /**
     * Pickup icon height in pixels. smartZoom uses it to leave room above points for the icons.
     */
    private int mMarkerHeight;

    private final EventReceiver<SelectedJobs> mSelectedJobReceiver = new EventReceiver<SelectedJobs>() {
        @Override
        public void onEvent(EventBus<SelectedJobs> bus, SelectedJobs event) {
            // A multiple selection shows no job markers.
            mJob = event.isMultiple() ? null : event.getSingle();
            // Markers are cleared first because updateJobMarkers only adds a marker when its field
            // is null. Without this, a newly selected job would keep the previous job's positions.
            clearJobMarkers();
            updateJobMarkers();
            // Also cancels any marker the user centered manually.
            enableSmartZoom();
        }
    };

    private final EventReceiver<JobStatusEvent> mJobStatusReceiver = new EventReceiver<JobStatusEvent>() {
        @Override
        public void onEvent(@NonNull EventBus<JobStatusEvent> bus, @NonNull JobStatusEvent event) {
            // Identity comparison: only status changes of the exact job object being shown redraw
            // markers.
            if (event.getJob() == mJob) {
                updateJobMarkers();
                enableSmartZoom();
            }
        }
    };

    private final EventReceiver<EventWrapper<Location>> mLocationReceiver
            = new EventReceiver<EventWrapper<Location>>() {
        @Override
        public void onEvent(@NonNull EventBus<EventWrapper<Location>> bus, @NonNull EventWrapper<Location> event) {
            mLocation = event.unwrap();
            updateLocationMarker();
            // Calls smartZoom, not enableSmartZoom, so while a marker is centered manually the
            // taxi moves but the camera stays put.
            smartZoom();
        }
    };


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getInjector().inject(this);
        // Decodes the whole bitmap just to read its height.
        mMarkerHeight = BitmapFactory.decodeResource(getResources(), R.drawable.marker_pickup).getHeight();
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                // perform initial configuration of map (only first time)
                if (savedInstanceState == null) {

                    // Gestures are off so the camera stays under smartZoom control. centerMarker
                    // turns them on.
                    mMap.getUiSettings().setAllGesturesEnabled(false);
                    mMap.getUiSettings().setMapToolbarEnabled(false);
                    mMap.setBuildingsEnabled(true);
                    mMap.setPadding(10, 10, 10, 10);
                    mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            // if user clicks on centered marker, re-enable smartZoom,
                            // otherwise, ad-hoc center on marker
                            if (marker.equals(mCenteredMarker)) {
                                enableSmartZoom();
                            } else {
                                centerMarker(marker);
                            }
                            // Returning true consumes the click, so the map's default marker
                            // handling does not run.
                            return true;
                        }
                    });
                    // Fixed starting view until smartZoom has a location or job to move to.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.8, -96), 3.5f));
                    updateLocationMarker();
                    updateJobMarkers();
                    smartZoom();
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        mSelectedJobBus.register(mSelectedJobReceiver);
        mJobStatusBus.register(mJobStatusReceiver);
        mLocationBus.register(mLocationReceiver);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        mSelectedJobBus.unregister(mSelectedJobReceiver);
        mJobStatusBus.unregister(mJobStatusReceiver);
        mLocationBus.unregister(mLocationReceiver);
    }

    /**
     * Clears any job map markers that may be present on the map.
     */
    private void clearJobMarkers() {
        if (mMap != null) {
            if (mPickupMarker != null) {
                mPickupMarker.remove();
                mPickupMarker = null;
            }
            if (mDropoffMarker != null) {
                mDropoffMarker.remove();
                mDropoffMarker = null;
            }
        }
    }

    /**
     * Draw or clear pickup and dropoff markers, given the associated {@link Job}.
     */
    private void updateJobMarkers() {
        if (mMap != null) {
            // draw or clear dropoff marker as needed
            if (mDropoffMarker == null && mJob != null && mJob.hasDropoff()) {
                mDropoffMarker = mMap.addMarker(
                        new MarkerOptions()
                                .anchor(0.5f, 1.0f)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dropoff))
                                .position(mJob.getDropoffLatLng())
                                .draggable(false));
            } else if (mDropoffMarker != null && (mJob == null || !mJob.hasDropoff())) {
                mDropoffMarker.remove();
                mDropoffMarker = null;
            }
            // draw or clear pickup marker as needed
            if (mPickupMarker == null && mJob != null && mJob.getStatus() == JobStatus.ASSIGNED) {
                mPickupMarker = mMap.addMarker(
                        new MarkerOptions()
                                .anchor(0.5f, 1.0f)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_pickup))
                                .position(mJob.getPickupLatLng())
                                .draggable(false));
            } else if (mPickupMarker != null && (mJob == null ||
                    mJob.getStatus() != JobStatus.ASSIGNED)){
                mPickupMarker.remove();
                mPickupMarker = null;
            }
        }
    }

    /**
     * Draw or update the vehicle location marker.
     */
    private void updateLocationMarker() {
        // Does nothing until both the map and a first location exist.
        if (mMap != null && mLocation != null) {
            // Create map marker position as LatLng
            LatLng position = new LatLng(
                    mLocation.getLatitude(), mLocation.getLongitude());
            // Create and/or update the map marker (taxi)
            if (mLocationMarker == null) {
                mLocationMarker = mMap.addMarker(
                        new MarkerOptions()
                                .anchor(0.5f, 1.0f)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_taxi))
                                .position(position)
                                .draggable(false));
            } else {
                mLocationMarker.setPosition(position);
            }
        }
    }

    /**
     * Animate camera to move to center given {@link LatLng} point at a standard zoom-level.
     *
     * @param point location to center map
     */
    private void center(LatLng point) {
        CameraPosition camPos = new CameraPosition.Builder()
                .target(point)
                .zoom(ZOOM_STANDARD)
                .bearing(0)
                .tilt(0)
                .build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));
    }

    /**
     * Performs a 'smart zoom', automatically centering and optimally zooming the map, based
     * on the current state of loaded markers.
     */
    private void smartZoom() {
        // Does nothing while a marker is centered manually. enableSmartZoom clears mCenteredMarker
        // to resume.
        if (mMap != null && mCenteredMarker == null)  {
            // With no job or a flag trip, the camera only follows the vehicle.
            if (mJob == null || mJob.isFlagTrip()) {
                if (mLocation != null) {
                    center(new LatLng(
                            mLocation.getLatitude(), mLocation.getLongitude()));
                }
            } else {
                // At most three points: vehicle, pickup and dropoff. With zero points the camera
                // does not move.
                List<LatLng> points = new ArrayList<>(3);
                if (mLocation != null) {
                    points.add(new LatLng(
                            mLocation.getLatitude(), mLocation.getLongitude()));
                }
                if (mJob.getStatus() == JobStatus.ASSIGNED) {
                    points.add(mJob.getPickupLatLng());
                }
                if (mJob.hasDropoff()) {
                    points.add(mJob.getDropoffLatLng());
                }
                if (points.size() == 1) {
                    center(points.get(0));
                } else if (points.size() > 1) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (LatLng point : points) {
                        builder.include(point);
                    }
                    LatLngBounds pointsBounds = builder.build();
                    // determine worst case padding (15% of the smaller map dimension)
                    int mapHeight = getView().getHeight();
                    // Example: a 1000 x 600 view gives padding (int)(600 * 0.15) = 90 px on each
                    // side.
                    int padding = (int) (Math.min(getView().getWidth(), mapHeight) * 0.15);
                    // calculate size of available draw space for map markers
                    int pointsHeightPixels = mapHeight - mMarkerHeight - (padding * 2);
                    double pointsHeightDegrees = pointsBounds.southwest.latitude - pointsBounds.northeast.latitude;
                    double degreesPerPixel = pointsHeightDegrees / pointsHeightPixels;
                    // determine additional vertical padding due to height of pickup marker
                    double markerHeightDegrees = degreesPerPixel * mMarkerHeight;
                    // update padded point bounds based on marker height
                    LatLng additionalPoint = new LatLng(pointsBounds.northeast.latitude - markerHeightDegrees, pointsBounds.getCenter().longitude);
                    // The extra point goes into the same builder, so adjustedBounds covers all
                    // earlier points as well.
                    builder.include(additionalPoint);
                    LatLngBounds adjustedBounds = builder.build();
                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(adjustedBounds, padding));
                }
            }
        }
    }

    /**
     * Animate camera to center on the specified {@link Marker}.
     *
     * @param marker the centered marker
     */
    private void centerMarker(Marker marker) {
        mCenteredMarker = marker;
        // Lets the user pan around the chosen marker until smart zoom is re-enabled.
        mMap.getUiSettings().setAllGesturesEnabled(true);
        center(marker.getPosition());
    }

    /**
     * Enable smart zoom mode, automatically centering and zooming the map to fit the
     * available markers.
     */
    private void enableSmartZoom() {
        // Cleared before smartZoom, which does nothing while a centered marker is set.
        mCenteredMarker = null;
        // the map may not be ready yet when job events arrive
        if (mMap != null) {
            mMap.getUiSettings().setAllGesturesEnabled(false);
        }
        smartZoom();
    }
}
