/*
 * Shows the action buttons for the single job selected on the map and turns their taps into
 * dispatch calls. Three bus receivers feed the fragment's shared state: the selected job, the
 * latest location fix and job status changes. They are attached only between onResume and onPause,
 * and each path ends in updateViews. updateViews picks the visible and enabled buttons from the
 * job status, the app config and the distance to the next waypoint. Taps go through one click
 * listener to Dispatch, a confirmation dialog, the payment screen, an external navigation app, or
 * a reverse geocode of the current position for the arrival report.
 */
package com.tallemex.tranair.ui.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.eldefen.event.EventWrapper;
import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.BuildConfig;
import com.tallemex.tranair.LanguageSettings;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.AddressUtil;
import com.tallemex.tranair.dispatch.AsyncGeocoder;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Job;
import com.tallemex.tranair.dispatch.JobStatus;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.SelectedJobs;
import com.tallemex.tranair.ui.TranAirActivity;
import com.tallemex.tranair.ui.payment.PaymentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

public class JobButtonsFragment extends Fragment {

    /**
     * Filled by the injector in onCreate, before any receiver or click handler can run.
     */
    @Inject Dispatch mDispatch;
    @Inject EventBus<SelectedJobs> mSelectedJobBus;
    @Inject AppSettings mAppSettings;
    @Inject EventBus<JobStatusEvent> mJobStatusBus;
    @Inject LanguageSettings mLanguageSettings;
    @Inject EventBus<EventWrapper<Location>> mLocationBus;

    /**
     * Created once in onCreate and attached to the buses only while resumed, so events arrive only
     * after the view has been created and stop at pause.
     */
    private EventReceiver<JobStatusEvent> mJobStatusReceiver;
    private EventReceiver<EventWrapper<Location>> mLocationReceiver;

    private View mCalloutButton;
    private Button mCompleteButton;
    private Button mLoadButton;
    /**
     * Null when nothing or more than one job is selected, and reset on pause; updateViews hides
     * the whole panel while it is null.
     */
    private Job mSelectedJob;
    private EventReceiver<SelectedJobs> mSelectedJobReceiver;

    private View mNavigateButton;
    /**
     * Latest fix from the location bus, null until the first one arrives, and kept across pauses.
     */
    private Location mLocation;

	private View mArrivedDestinationButton;

    private View mNoShowButton;

    private static final float WAYPOINT_PROXIMITY_METERS = 250;

    private static final String TAG = JobButtonsFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so that every later callback finds the injected fields set.
        App.getInstance().getInjector().inject(this);

        mSelectedJobReceiver = new EventReceiver<SelectedJobs>() {
            @Override
            public void onEvent(@NonNull EventBus<SelectedJobs> bus, @NonNull SelectedJobs event) {
                // A multi-selection is treated like no selection, which hides the buttons.
                mSelectedJob = event.isMultiple() ? null : event.getSingle();
                updateViews();
            }
        };

		mJobStatusReceiver = new EventReceiver<JobStatusEvent>() {
			@Override
			public void onEvent(@NonNull EventBus<JobStatusEvent> bus, @NonNull JobStatusEvent event) {
                Job job = event.getJob();
                // When the arrive-destination step is off, ARRIVED_DESTINATION is only a relay
                // state. The complete button reports it first, and this handler then finishes the
                // event's job without refreshing the views.
                if (!mAppSettings.hasConfig() || !mAppSettings.getConfig().useArriveDestination())
                {
                    // without the arrive-destination step, complete the job once the destination is reached
                    if (job.getStatus() == JobStatus.ARRIVED_DESTINATION)
                    {
                        completeJob(job);
                        return;
                    }
                }

				// Compared by reference, so only a status event carrying the very same Job object
				// as the selection refreshes the buttons.
				if (job == mSelectedJob) {
					updateViews();
				}
			}
		};

        mLocationReceiver = new EventReceiver<EventWrapper<Location>>()
        {
            @Override
            public void onEvent(@NonNull EventBus<EventWrapper<Location>> eventBus, @NonNull EventWrapper<Location> event)
            {
                mLocation = event.unwrap();
                // Every new fix recomputes the distance-based enabling of the buttons.
                updateViews();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_job_control, container, false);

        mLoadButton = (Button) rootView.findViewById(R.id.load_button);
        mCalloutButton = rootView.findViewById(R.id.callout_button);
        mNoShowButton = rootView.findViewById(R.id.no_show_button);
        mCompleteButton = (Button) rootView.findViewById(R.id.complete_button);
		mArrivedDestinationButton = rootView.findViewById(R.id.arrived_destination_button);
        mNavigateButton = rootView.findViewById(R.id.navigate_button);

        // One listener serves all six buttons and branches on the view id.
        View.OnClickListener clicky = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.load_button:
                        Log.debug(TAG, "load_button onclick fired");
                        loadButtonClicked();
                        break;

                    case R.id.callout_button:
                        mDispatch.callout(mSelectedJob);
                        break;

                    case R.id.no_show_button:
                        displayNoShowAlert();
                        break;

                    case R.id.complete_button: {
                        // ARRIVED_DESTINATION here means arrival was already reported, so the tap
                        // finishes the job. From LOADED the tap first reports arrival, and the
                        // status receiver completes the job when the arrive-destination step is
                        // off.
                        if (mSelectedJob.getStatus() == JobStatus.ARRIVED_DESTINATION) {
                            completeJob(mSelectedJob);
                        } else {
							dispatchArrivedDestination();
                        }
                        break;
                    }
					case R.id.arrived_destination_button:
						dispatchArrivedDestination();
						break;

                    case R.id.navigate_button:
                        startNavigation();
                        break;
                }
            }
        };
        mLoadButton.setOnClickListener(clicky);
        mCalloutButton.setOnClickListener(clicky);
        mNoShowButton.setOnClickListener(clicky);
        mCompleteButton.setOnClickListener(clicky);
        mNavigateButton.setOnClickListener(clicky);
		mArrivedDestinationButton.setOnClickListener(clicky);
        return rootView;
    }

    /**
     * The no-show report is sent only from the positive button; the negative one just closes the
     * dialog.
     */
    private void displayNoShowAlert()
    {
        new AlertDialog.Builder(getActivity())
                .setTitle("No Show")
                .setMessage("Are you sure you would like to report trip as a no show?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        mDispatch.noShow(mSelectedJob);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // no op
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.debug(TAG, "onResume");
		mSelectedJobBus.register(mSelectedJobReceiver);
		mJobStatusBus.register(mJobStatusReceiver);
        mLocationBus.register(mLocationReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSelectedJobBus.unregister(mSelectedJobReceiver);
		mJobStatusBus.unregister(mJobStatusReceiver);
        mLocationBus.unregister(mLocationReceiver);
        // With the selection dropped, a location event after resume hides the panel until the
        // selected-job bus sends a new event.
        mSelectedJob = null;
    }

    /**
     * Recomputes the panel from mSelectedJob, mLocation and the config. It is reached only from
     * the bus receivers, so getView() returns the inflated view.
     */
    private void updateViews() {
		if (mSelectedJob == null) {
			getView().setVisibility(View.INVISIBLE);
		} else {
			getView().setVisibility(View.VISIBLE);

            Address waypoint = nextWaypoint();
            // A missing fix or waypoint yields 0 m, which passes any proximity limit above 0.
            // ARRIVED_ORIGIN and ARRIVED_DESTINATION have no waypoint, so they count as near
            // whenever the limit is above 0.
            float distance = distanceToWaypoint(mLocation, waypoint);
            boolean hasProximity = mAppSettings.getConfig().hasProximity();
            // Example: 300 m from the pickup with a proximity of 250 gives 300 < 250, which is
            // false, so load, callout and no-show are disabled. A debug build treats every
            // distance as near.
            boolean nearWaypoint = distance < mAppSettings.getConfig().getProximity() || BuildConfig.DEBUG;
            boolean hasDestinationProximity = mAppSettings.getConfig().hasDestinationProximity();
            boolean nearDestinationWaypoint = distance < mAppSettings.getConfig().getDestinationProximity() || BuildConfig.DEBUG;

            // The navigate button is enabled only once a location fix has arrived.
            mNavigateButton.setEnabled(mLocation != null);


            final JobStatus status = mSelectedJob.getStatus();
			if (status == JobStatus.ASSIGNED || status == JobStatus.ARRIVED_ORIGIN) {
                // In ASSIGNED the label becomes origin only when the arrive-origin step is on;
                // otherwise the text is left as it was. ARRIVED_ORIGIN always shows load.
                if (status == JobStatus.ASSIGNED) {
                    if (mAppSettings.hasConfig() && mAppSettings.getConfig().useArriveOrigin()) {
                        mLoadButton.setText(R.string.origin);
                    }
                } else {
                    mLoadButton.setText(R.string.load);
                }
				mLoadButton.setVisibility(View.VISIBLE);
				mCalloutButton.setVisibility(mSelectedJob.hasPhone() ? View.VISIBLE : View.GONE);
                mNoShowButton.setVisibility(View.VISIBLE);

				mCompleteButton.setVisibility(View.GONE);
                mArrivedDestinationButton.setVisibility(View.GONE);

                // Without a proximity setting, the enabled state of these three buttons is left
                // unchanged here.
                if (hasProximity) {
                    Log.debug(TAG, "has proximity: " + mAppSettings.getConfig().getProximity());
                    mLoadButton.setEnabled(nearWaypoint);
                    mCalloutButton.setEnabled(nearWaypoint);
                    mNoShowButton.setEnabled(nearWaypoint);
				}
			} else if (status == JobStatus.LOADED || status == JobStatus.ARRIVED_DESTINATION) {

                // In LOADED with the arrive-destination step on, only the arrival button shows,
                // gated by the destination proximity if one is set. Otherwise the complete button
                // shows at once.
                if (status == JobStatus.LOADED) {
                    if (mAppSettings.hasConfig() && mAppSettings.getConfig().useArriveDestination()) {
                        mCompleteButton.setVisibility(View.GONE);
                        mArrivedDestinationButton.setVisibility(View.VISIBLE);
                        if (hasDestinationProximity) {
                            mArrivedDestinationButton.setEnabled(nearDestinationWaypoint);
                        } else {
                            mArrivedDestinationButton.setEnabled(true);
                        }
                    } else {
                        mCompleteButton.setVisibility(View.VISIBLE);
                        // The label reads payment when the job has pricing, matching completeJob,
                        // which then opens the payment screen instead of completing directly.
                        mCompleteButton.setText(mSelectedJob.hasPricing() ? R.string.payment : R.string.complete);
                        mCompleteButton.setEnabled(true);
                        mArrivedDestinationButton.setVisibility(View.GONE);
                    }
                } else {
                    mCompleteButton.setText(mSelectedJob.hasPricing() ? R.string.payment : R.string.complete);
                    mCompleteButton.setVisibility(View.VISIBLE);
                    mArrivedDestinationButton.setVisibility(View.GONE);
                    mCompleteButton.setEnabled(true);
                }
                mLoadButton.setVisibility(View.GONE);
                mCalloutButton.setVisibility(View.GONE);
                mNoShowButton.setVisibility(View.GONE);

			}
		}
    }

    /**
     * Returns the pickup while ASSIGNED and the dropoff while LOADED if the job has one. It
     * returns null for every other status or when no job is selected.
     */
    @Nullable
    private Address nextWaypoint() {
        Address waypoint = null;
        if (mSelectedJob != null) {
            if (mSelectedJob.getStatus() == JobStatus.ASSIGNED) {
                waypoint = mSelectedJob.getPickup();
            } else if (mSelectedJob.getStatus() == JobStatus.LOADED && mSelectedJob.hasDropoff()) {
                waypoint = mSelectedJob.getDropoff();
            }
        }
        return waypoint;
    }

    /**
     * Gives the straight-line distance in meters from Location.distanceBetween, which writes its
     * result into the first array slot; a null input gives 0.
     */
    private static float distanceToWaypoint(@Nullable Location location, @Nullable Address waypoint) {
        float[] distance = new float[1];
        if (location != null && waypoint != null) {
		   Location.distanceBetween(location.getLatitude(), location.getLongitude(), waypoint.getLatitude(), waypoint.getLongitude(), distance);
        } else {
            distance[0] = 0;
        }
        return distance[0];
	}

    private void startNavigation()
    {
        // The query stays empty when there is no waypoint.
        String destinationUri = "google.navigation:q=";

        Address waypoint = nextWaypoint();
        if (waypoint != null)
        {
            String firstLine = waypoint.getAddressLine(0);
            // A non-empty first address line selects the URL-encoded one-line text from
            // formatAddress; otherwise raw coordinates are used, e.g. 41.5 and -87.6 give
            // google.navigation:q=41.5,-87.6.
            if (firstLine != null && !firstLine.isEmpty()) {
                try {
                    destinationUri += URLEncoder.encode(formatAddress(waypoint), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    destinationUri += waypoint.getLatitude() + "," + waypoint.getLongitude();
                }
            } else {
                destinationUri += waypoint.getLatitude() + "," + waypoint.getLongitude();
            }
        }

        Log.debug(TAG, "destination uri: " + destinationUri);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(destinationUri));

        // resolveActivity returns null when no installed app handles the URI, and then only a
        // toast is shown. Otherwise task protection is stopped on the host activity, cast to
        // TranAirActivity, just before the navigation app is launched.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {

            ((TranAirActivity) getActivity()).stopTaskProtection();
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), R.string.missing_google_nav, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a one-line address, e.g. "12", "Main St", "Springfield" and "IL" give "12 Main St
     * Springfield IL". A missing part is left out.
     */
    private String formatAddress(Address address)
    {
        StringBuilder sb = new StringBuilder();
        String rstr;
        // No address lines means the address holds only coordinates, so they are returned as
        // lat,lng. startNavigation calls this only after finding a non-empty first line.
        if (address.getMaxAddressLineIndex() < 0)
        {
            rstr = address.getLatitude() + "," + address.getLongitude();
        }
        else
        {
            for (String part : new String[] {address.getSubThoroughfare(), address.getThoroughfare(),
                    address.getLocality(), address.getAdminArea()}) {
                if (part != null) {
                    sb.append(sb.length() > 0 ? " " : "").append(part);
                }
            }
            rstr = sb.toString();
        }
        return rstr;
    }
    /**
     * Reverse-geocodes mLocation and reports arrival with the result. The fix is copied to a final
     * local so the fallback uses the same coordinates that were geocoded, even if newer fixes
     * arrive meanwhile. Callers reach this only with mLocation set.
     */
    private void sendArrivedDestination(final Job job)
    {
        final Location location = mLocation;
        Geocoder geocoder = new Geocoder(getActivity(), mLanguageSettings.getPreferredLocale());
        AsyncGeocoder asyncGeocoder = new AsyncGeocoder(location, geocoder)
        {
            @Override
            protected void onPostExecute(Address address)
            {
                if (address != null)
                {
                    AddressUtil.sanitize(address);
                    // Storing the dropoff first means a later dispatchArrivedDestination for this
                    // job reports without geocoding again.
                    job.setDropoff(address);
                    mDispatch.arrivedDestination(job, address);
                }
                else
                {
                    // Without a geocoder result, a bare Address holding only the captured
                    // coordinates is reported instead, so an arrival is sent either way.
                    Address latlng = new Address(mLanguageSettings.getPreferredLocale());
                    latlng.setLatitude(location.getLatitude());
                    latlng.setLongitude(location.getLongitude());

                    job.setDropoff(latlng);
                    mDispatch.arrivedDestination(job, latlng);
                }
            }
        };
        asyncGeocoder.execute();
    }

    /**
     * Chooses between reporting arrival at the origin and loading. ASSIGNED reports arrival if the
     * arrive-origin step is on, and loads otherwise or when there is no config. ARRIVED_ORIGIN
     * loads, and any other status does both, in that order.
     */
    private void loadButtonClicked()
    {
        if (mSelectedJob.getStatus() == JobStatus.ASSIGNED)
        {
            if (mAppSettings.hasConfig())
            {
                if(mAppSettings.getConfig().useArriveOrigin())
                {
                    mDispatch.arrivedOrigin(mSelectedJob);
                }
                else
                {
                    // since arrive origin is not in use load the trip
                    loadTrip();
                }
            }
            else
            {
                // since arrive origin is not in use load the trip
                loadTrip();
            }

        }
        else if(mSelectedJob.getStatus() == JobStatus.ARRIVED_ORIGIN)
        {
            // load the trip
            loadTrip();
        }
        else
        {
            // the status was not set for assigned so we confirm arrived origin
            mDispatch.arrivedOrigin(mSelectedJob);
            loadTrip();
        }
    }

    private void loadTrip()
    {
        // The second argument is the config's mileage-prompt flag, passed to Dispatch with the
        // load.
        mDispatch.load(mSelectedJob, mAppSettings.getConfig().promptMileage());
    }

    /**
     * Jobs with pricing go to PaymentActivity, identified only by job number, instead of being
     * completed here. Other jobs are completed through Dispatch with the mileage-prompt flag.
     */
    private void completeJob(Job job)
    {
        if (job.hasPricing())
        {
            Intent intent = new Intent(getActivity(), PaymentActivity.class);
            intent.putExtra(PaymentActivity.EXTRA_JOB_NUMBER, job.getNumber());
            startActivity(intent);
        }
        else
        {
            mDispatch.complete(job, mAppSettings.getConfig().promptMileage());
        }
    }

	private void dispatchArrivedDestination()
	{
        // With a known dropoff, or no fix yet to geocode, arrival is reported without an address.
        // Otherwise the current position is geocoded to supply one.
        if (mSelectedJob.getDropoff() != null || mLocation == null) {
			mDispatch.arrivedDestination(mSelectedJob, null);
		} else {
            sendArrivedDestination(mSelectedJob);
		}
	}

}
