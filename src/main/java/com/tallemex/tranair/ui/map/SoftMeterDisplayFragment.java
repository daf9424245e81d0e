/*
 * Shows the running fare of the one selected job and switches it into and out of a wait-time mode.
 * onCreate injects dependencies and reads the display policy from settings, and onCreateView
 * builds the views, one shared click listener and four bus receivers. onResume registers the
 * receivers and onPause unregisters them and drops the selected job. Selection and job-status
 * events decide which buttons and text are shown. Fare events repaint the text, red for the meter
 * and yellow for wait time. MeterDisplayEvent broadcasts ask for fare updates to start or stop.
 * The receivers and clicks share mSelectedJob, mIsWaitTime and mCurrentWaitTimeFare.
 */
package com.tallemex.tranair.ui.map;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.R;
import com.tallemex.tranair.config.Config;
import com.tallemex.tranair.devices.drivers.SoftMeterUpdateMeterEvent;
import com.tallemex.tranair.devices.drivers.WaitTimeUpdateEvent;
import com.tallemex.tranair.dispatch.Job;
import com.tallemex.tranair.dispatch.JobStatus;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.MeterDisplayEvent;
import com.tallemex.tranair.dispatch.PricingItem;
import com.tallemex.tranair.dispatch.SelectedJobs;

import java.util.List;

import javax.inject.Inject;

/**
 * Shows a soft meter and starting/stopping the wait time timer
 */
public class SoftMeterDisplayFragment extends Fragment {
    private static final String TAG = SoftMeterDisplayFragment.class.getSimpleName();

    /**
     * Each receiver is built from onCreateView and only receives events between onResume and
     * onPause.
     */
    private EventReceiver<SoftMeterUpdateMeterEvent> mSoftMeterStatusReceiver;
    @Inject EventBus<SoftMeterUpdateMeterEvent> mSoftMeterStatusBus;

    private EventReceiver<SelectedJobs> mSelectedJobReceiver;

    @Inject EventBus<SelectedJobs> mSelectedJobBus;

    private EventReceiver<JobStatusEvent> mJobStatusReceiver;
    @Inject EventBus<JobStatusEvent> mJobStatusBus;

    private EventReceiver<WaitTimeUpdateEvent> mWaitTimeStatusReceiver;
    @Inject EventBus<WaitTimeUpdateEvent> mWaitTimeStatusBus;

    @Inject EventBus<MeterDisplayEvent> mMeterDisplayBus;
    @Inject AppSettings mAppSettings;

    private float mCurrentFare;
    /**
     * Set only by the selection receiver. It is null when several jobs are selected or after
     * onPause, and every handler checks it before doing anything.
     */
    private Job mSelectedJob;

    private Button mMeterDisplayButton;
    private TextView mMeterRate;

    /**
     * Starts as VISIBLE and is replaced in onCreate from the settings.
     */
    private SoftMeterDisplay mSoftMeterDisplayConfig = SoftMeterDisplay.VISIBLE;

    /**
     * True while wait mode is on. In that state hide/show of the meter sends no meter-only update
     * requests, and wait fare events repaint the text.
     */
    private boolean mIsWaitTime;
    private Button mWaitDisplayButton;

    /**
     * The latest wait fare for the selected job. It is added to every soft meter fare, so a meter
     * of 12.50 with a wait of 3.00 shows 15.50. It is reset to 0 on each new selection.
     */
    private float mCurrentWaitTimeFare = 0;

    /**
     * setSoftMeterDisplay maps each value to whether the meter exists, whether it starts shown and
     * whether its button can toggle it.
     */
    private enum SoftMeterDisplay {ALWAYS, NEVER, VISIBLE, HIDDEN}

    public SoftMeterDisplayFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because the settings read next use the injected mAppSettings
        // and would be null otherwise.
        App.getInstance().getInjector().inject(this);
        setSoftMeterDisplayConfigFromSettings();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_soft_meter_display, container, false);


        mMeterDisplayButton = (Button) view.findViewById(R.id.meter_display_button);
        mWaitDisplayButton = (Button) view.findViewById(R.id.meter_display_wait_button);
        mMeterRate = (TextView) view.findViewById(R.id.meter_rate_text);

        // One listener serves both buttons and branches on the clicked view's id.
        View.OnClickListener clicky = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paused and resumed: no job until the selection comes again.
                if (mSelectedJob == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.meter_display_button:
                        // The current visibility of the rate text decides the direction of the
                        // toggle.
                        if (mMeterRate.getVisibility() == View.VISIBLE) {
                            hideMeterDisplay();
                        } else {
                            showMeterDisplay();
                        }
                        break;
                    case R.id.meter_display_wait_button:
                        if (mIsWaitTime) {
                            // The flag is cleared before the meter display is reapplied. That way
                            // showMeterDisplay or hideMeterDisplay send their meter update
                            // requests again.
                            mIsWaitTime = false;
                            if (mSelectedJob.hasSoftMeter()) {
                                setSoftMeterDisplay(mSelectedJob.hasSoftMeter());
                            }
                            resetWaitTimeDisplay();
                        } else {
                            // The flag is set before the request, so the broadcast event carries
                            // waitTime = true.
                            mIsWaitTime = true;
                            requestFareUpdates(true);
                            setWaitTimeDisplay();
                        }
                        break;
                }

            }
        };

        mMeterDisplayButton.setOnClickListener(clicky);
        mWaitDisplayButton.setOnClickListener(clicky);

        // The receivers must exist before onResume registers them.
        setReceivers();
        setWaitTimeReceiver();
        return view;
    }

    private void setWaitTimeReceiver() {

        mWaitTimeStatusReceiver = new EventReceiver<WaitTimeUpdateEvent>() {
            @Override
            public void onEvent(EventBus<WaitTimeUpdateEvent> eventBus, WaitTimeUpdateEvent waitTimeUpdateEvent) {
                Log.d("MeterDisplay", "current wait time fare is: " + waitTimeUpdateEvent.getCurrentWaitFare());

                // Events for other jobs are ignored, and job numbers are compared
                // case-insensitively. The fare is stored even outside wait mode, so later meter
                // events include it. It is only painted yellow while wait mode is on.
                if (mSelectedJob != null && waitTimeUpdateEvent.getJobNumber().equalsIgnoreCase(mSelectedJob.getNumber())) {
                    Log.d("MeterDisplay", "current wait time job number same");
                    mCurrentWaitTimeFare = waitTimeUpdateEvent.getCurrentWaitFare();
                    Log.d("MeterDisplay", "current wait time fare " + mCurrentWaitTimeFare);
                    if (mIsWaitTime) {
                        Log.d("MeterDisplay", "is wait time updating meter text");
                        updateMeterText(mCurrentWaitTimeFare, true, R.color.meterYellow);
                    }
                }
            }
        };
    }

    private void setReceivers() {
        mSoftMeterStatusReceiver = new EventReceiver<SoftMeterUpdateMeterEvent>() {
            @Override
            public void onEvent(@NonNull EventBus<SoftMeterUpdateMeterEvent> bus, @NonNull SoftMeterUpdateMeterEvent event) {
                String jobNumber = event.getJobNumber();
                // Example: an event fare of 8.20 plus a stored wait fare of 1.80 paints 10.00 in
                // red.
                float currentFare = event.getCurrentFare() + mCurrentWaitTimeFare;
                Log.d("MeterDisplay", "SoftMeterUpdateMeterEvent");
                if (mSelectedJob != null && jobNumber.equalsIgnoreCase(mSelectedJob.getNumber())) {
                    updateMeterText(currentFare, true, R.color.meterRed);
                    Log.d("MeterDisplay", "current fare is: " + currentFare);
                }
            }
        };

        mSelectedJobReceiver = new EventReceiver<SelectedJobs>() {
            @Override
            public void onEvent(@NonNull EventBus<SelectedJobs> bus, @NonNull SelectedJobs event) {
                Log.d(TAG, "SelectedJobs");
                // A multiple selection is treated as no job, which hides everything below.
                mSelectedJob = event.isMultiple() ? null : event.getSingle();
                if (mSelectedJob == null) {
                    Log.d(TAG, "selected job is null...");
                }

                // Cleared so that one job's wait fare is not added to the next job's meter.
                mCurrentWaitTimeFare = 0;


                if (mSelectedJob != null && mSelectedJob.getStatus() == JobStatus.LOADED) {
                    // Wait handling runs first. If the job's wait time is already running,
                    // mIsWaitTime is set before setSoftMeterDisplay calls showMeterDisplay or
                    // hideMeterDisplay, so they skip the meter-only request.
                    setWaitVisibility(mSelectedJob.hasWaitTime());
                    setSoftMeterDisplay(mSelectedJob.hasSoftMeter());
                } else {

                    // This branch never touches mSelectedJob until the null check, so it also
                    // serves the no-job case. The text is reset to zero but its visibility is left
                    // alone.
                    setSoftMeterDisplay(false);
                    setWaitVisibility(false);
                    updateMeterText(0, false, R.color.meterRed);

                    if (mSelectedJob != null) {
                        // setWaitVisibility(false) has already cleared mIsWaitTime, so this stop
                        // request is sent with waitTime = false.
                        requestFareUpdates(false);
                    }
                }
            }
        };

        mJobStatusReceiver = new EventReceiver<JobStatusEvent>() {
            @Override
            public void onEvent(EventBus<JobStatusEvent> eventBus, JobStatusEvent jobStatusEvent) {
                Log.d(TAG, "mJobStatusReceiver: " + jobStatusEvent.getJob().getStatus() + " job number: " + jobStatusEvent.getJob().getNumber());

                if (mSelectedJob != null && mSelectedJob.getNumber().equalsIgnoreCase(jobStatusEvent.getJob().getNumber())) {
                    // The check reads the status of the held mSelectedJob, not of the event's job.
                    // Statuses other than these two leave the display as it is.
                    if (mSelectedJob.getStatus() == JobStatus.LOADED || mSelectedJob.getStatus() == JobStatus.ARRIVED_DESTINATION) {
                        setWaitVisibility(mSelectedJob.hasWaitTime());
                        setSoftMeterDisplay(mSelectedJob.hasSoftMeter());
                    }
                }
            }
        };
    }

    /**
     * Precondition: mSelectedJob is non-null, because it is dereferenced here. The event carries
     * the job number, the current wait flag and whether to start or stop.
     */
    private void requestFareUpdates(boolean enable) {
        Log.d("MeterDisplay", "requestFareUpdates for job: " + mSelectedJob.getNumber() + "for wait time: " + mIsWaitTime + " enabled:  " + enable);
        mMeterDisplayBus.broadcast(new MeterDisplayEvent(mSelectedJob.getNumber(), mIsWaitTime, enable));
    }

    private void setSoftMeterDisplay(boolean display) {

        if (display) {
            // Example: HIDDEN gives a meter that starts hidden with its toggle button shown.
            // ALWAYS shows the meter and hides the button.
            switch (mSoftMeterDisplayConfig) {
                case ALWAYS:
                    Log.d(TAG, "ALWAYS");
                    setVisibility(true, true, false);
                    break;
                case VISIBLE:
                    setVisibility(true, true, true);
                    break;
                case HIDDEN:
                    setVisibility(true, false, true);
                    break;
                case NEVER:
                    setVisibility(false, false, false);
                    break;
                default:
                    setVisibility(true, true, true);
                    break;
            }
        } else {
            setVisibility(false, false, false);
        }
    }

    private void hideMeterDisplay() {
        // INVISIBLE keeps the text's layout space. Meter updates are stopped only outside wait
        // mode.
        mMeterRate.setVisibility(View.INVISIBLE);
        if (!mIsWaitTime) {
            requestFareUpdates(false);
        }
        mMeterDisplayButton.setText(R.string.meter);
    }

    private void showMeterDisplay() {
        mMeterRate.setVisibility(View.VISIBLE);
        if (!mIsWaitTime) {
            requestFareUpdates(true);
        }
        mMeterDisplayButton.setText(R.string.hide);
        // The text is seeded from the first valid "meter" pricing item plus the wait fare, so it
        // is not blank until the next meter event. If no item matches, the text stays unchanged.
        List<PricingItem> items = mSelectedJob.getPricingItems();
        for (PricingItem item : items) {
            if (item != null && item.isValid() && item.getType().equalsIgnoreCase("meter")) {
                Log.d(TAG, "showMeterDisplay: " + item.getSubtotal().toString());
                updateMeterText(item.getSubtotal().floatValue() + mCurrentWaitTimeFare, true, R.color.meterRed);
                break;
            }
        }
    }

    private void setWaitTimeDisplay() {
        // The meter button is disabled during wait mode. The text is seeded from the first valid
        // "wait" item, in yellow and without the meter fare added.
        mMeterDisplayButton.setEnabled(false);
        mWaitDisplayButton.setText(getResources().getString(R.string.resume));

        List<PricingItem> items = mSelectedJob.getPricingItems();
        for (PricingItem item : items) {
            if (item != null && item.isValid() && item.getType().equalsIgnoreCase("wait")) {
                Log.d(TAG, "setWaitTimeDisplay: " + item.getSubtotal().toString());
                updateMeterText(item.getSubtotal().floatValue(), true, R.color.meterYellow);
                break;
            }
        }
    }

    /**
     * Only restores the button label and state; the fare text is left as it is.
     */
    private void resetWaitTimeDisplay() {
        mWaitDisplayButton.setText(getResources().getString(R.string.wait));
        mMeterDisplayButton.setEnabled(true);

    }

    /**
     * When hasWaitTime is true, mSelectedJob must be non-null. A job whose wait time is already
     * running enters wait mode at once, just as if the wait button had been pressed.
     */
    private void setWaitVisibility(boolean hasWaitTime) {

        if (hasWaitTime) {
            mWaitDisplayButton.setVisibility(View.VISIBLE);
            if (mSelectedJob.isWaitTimeRunning()) {
                Log.d(TAG, "isWaitTimeRunning");
                mIsWaitTime = true;
                requestFareUpdates(true);
                setWaitTimeDisplay();
            }
        } else {
            mWaitDisplayButton.setVisibility(View.GONE);
            mIsWaitTime = false;
            resetWaitTimeDisplay();
        }
    }

    /**
     * The meter toggle button is shown only when the job has a soft meter and canToggle is true.
     */
    private void setVisibility(boolean hasSoftMeter, boolean startVisible, boolean canToggle) {
        if (!hasSoftMeter) {
            mMeterRate.setVisibility(View.INVISIBLE);
            mMeterDisplayButton.setVisibility(View.GONE);
        } else {
            if (startVisible) {
                showMeterDisplay();
            } else {
                hideMeterDisplay();
            }

            if (canToggle) {
                mMeterDisplayButton.setVisibility(View.VISIBLE);
            } else {
                mMeterDisplayButton.setVisibility(View.GONE);
            }
        }
    }

    private void updateMeterText(float fare, boolean makeVisible, int resource) {

        Log.d(TAG, "string current: " + fare);
        // Two decimals in the default locale with the currency string in front, so 15.5 becomes
        // the currency string followed by "15.50". getActivity() must be non-null, so the fragment
        // has to be attached.
        String currentFare = getResources().getString(R.string.default_currency) + String.format("%.2f", fare);
        mMeterRate.setText(currentFare);
        mMeterRate.setTextColor(ContextCompat.getColor(getActivity(), resource));
        // With makeVisible false, only the text and colour change.
        if (makeVisible) {
            mMeterRate.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Events are received only while resumed. Because onPause drops the selected job, nothing
        // reacts after a resume until the next SelectedJobs event.
        mSelectedJobBus.register(mSelectedJobReceiver);
        mSoftMeterStatusBus.register(mSoftMeterStatusReceiver);
        mJobStatusBus.register(mJobStatusReceiver);
        mWaitTimeStatusBus.register(mWaitTimeStatusReceiver);

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        mSelectedJobBus.unregister(mSelectedJobReceiver);
        mSoftMeterStatusBus.unregister(mSoftMeterStatusReceiver);
        mWaitTimeStatusBus.unregister(mWaitTimeStatusReceiver);
        mJobStatusBus.unregister(mJobStatusReceiver);
        mSelectedJob = null;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void setSoftMeterDisplayConfigFromSettings() {
        String displayConfig = mAppSettings.getConfig().getMeterDisplay();
        // A null setting is treated as VISIBLE. Matching is case-insensitive, and any unrecognised
        // value also falls through to VISIBLE.
        if (displayConfig == null) {
            displayConfig = Config.VISIBLE;
        }

        if (displayConfig.equalsIgnoreCase(Config.ALWAYS)) {
            mSoftMeterDisplayConfig = SoftMeterDisplay.ALWAYS;
        } else if (displayConfig.equalsIgnoreCase(Config.NEVER)) {
            mSoftMeterDisplayConfig = SoftMeterDisplay.NEVER;
        } else if (displayConfig.equalsIgnoreCase(Config.HIDDEN)) {
            mSoftMeterDisplayConfig = SoftMeterDisplay.HIDDEN;
        } else {
            mSoftMeterDisplayConfig = SoftMeterDisplay.VISIBLE;
        }
    }

}
