/*
 * Main screen holding the job list, a busy label, an empty-list message and a book button. While
 * the activity is resumed, a vehicle-status receiver finishes the activity on OFF, starts the busy
 * label blinking on BUSY, and stops it on any other status. A book-bus receiver replaces the
 * empty-list text. Both receivers are registered in onResume and removed in onPause, which also
 * stops the blinking. A numeric input activity collects a book number, a startup odometer reading,
 * or, when started by LogOffDialog, a log-off reading. onActivityResult routes each result by
 * request code to the dispatch or to the odometer bus.
 */
package com.tallemex.tranair.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.R;
import com.tallemex.tranair.devices.drivers.OdometerReading;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.VehicleStatus;
import com.tallemex.tranair.ui.ChatFragment;
import com.tallemex.tranair.ui.Fragments;
import com.tallemex.tranair.ui.JobOfferFragment;
import com.tallemex.tranair.ui.TranAirActivity;
import com.tallemex.tranair.ui.input.NumericInputActivity;

import javax.inject.Inject;

public class MapActivity extends TranAirActivity {

    private static final String TAG = MapActivity.class.getSimpleName();
    /**
     * Request codes that must stay distinct. REQUEST_LOGOFF_ODOMETER is also used by LogOffDialog,
     * which starts its input on this activity.
     */
    static final int REQUEST_BOOK = 1212;
    static final int REQUEST_LOGOFF_ODOMETER = 2334;
    static final int REQUEST_LOGON_ODOMETER = 4332;

    /**
     * Runs the blink chain on the main thread. removeCallbacks only stops it because the same
     * mBusyBlinker instance is always posted.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Inject AppSettings mAppSettings;
    @Inject EventBus<String> mBookBus;
    @Inject Dispatch mDispatch;
    @Inject EventBus<OdometerReading> mOdometerBus;

    @Inject EventBus<VehicleStatus> mVehicleStatusBus;
    private TextView mBusyText;
    private TextView mNoJobText;
    private Button mBookButton;
    private final EventReceiver<VehicleStatus> mVehicleStatusReceiver =
            new EventReceiver<VehicleStatus>() {
                @Override
                public void onEvent(@NonNull EventBus<VehicleStatus> bus,
                                    @NonNull VehicleStatus event) {
                    if (event == VehicleStatus.OFF) {
                        finish();
                    } else if (event == VehicleStatus.BUSY) {
                        mHandler.removeCallbacks(mBusyBlinker);  // one blinking chain at a time
                        mHandler.post(mBusyBlinker);
                    } else {
                        // Any status other than OFF or BUSY stops the chain and leaves the label
                        // hidden.
                        mHandler.removeCallbacks(mBusyBlinker);
                        mBusyText.setVisibility(View.INVISIBLE);
                    }
                }
            };

    private final EventReceiver<String> mBookBusReceiver = new EventReceiver<String>() {
        @Override
        public void onEvent(@NonNull EventBus<String> bus, @NonNull String event) {
            // Only non-null text replaces the empty-list message.
            if (event != null) {
                mNoJobText.setText(event);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Injects after setContentView; the JobListView in the layout injects itself separately
        // when it is attached.
        App.getInstance().getInjector().inject(this);

        JobListView jobList = (JobListView) findViewById(R.id.job_list);
        // Shown by the list whenever the adapter reports itself empty.
        jobList.setEmptyView(findViewById(R.id.job_list_empty_layout));

        // Fragments are added only on first creation. On recreation the fragment manager restores
        // the fragments that were already added.
        if (savedInstanceState == null) {
            Fragments.getOrAdd(this, JobOfferFragment.class);
            Fragments.getOrAdd(this, ChatFragment.class);
        }

        mBusyText = (TextView) findViewById(R.id.busy_text);
        mNoJobText = (TextView) findViewById(R.id.job_list_empty);


        mBookButton = (Button) findViewById(R.id.book_button);
        mBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBookInput();
            }
        });

        // The button is hidden only when a config exists and turns booking off; with no config it
        // stays visible.
        if (mAppSettings.hasConfig() && !mAppSettings.getConfig().useBook()) {
            mBookButton.setVisibility(View.GONE);
        }

        // prompt for an odometer reading at startup if configured and none is known yet
        if (mAppSettings.hasConfig() && mAppSettings.getConfig().promptMileage()
                && App.getInstance().getGpsOdometer().getRunningOdometer() < 1) {
            // Example: a running odometer of 0 is below 1, so with promptMileage set the reading
            // is requested.
            startOdometerInput();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Events sent while paused reach neither receiver, because registration lasts only from
        // onResume to onPause.
        mVehicleStatusBus.register(mVehicleStatusReceiver);

        mBookBus.register(mBookBusReceiver);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVehicleStatusBus.unregister(mVehicleStatusReceiver);

        mBookBus.unregister(mBookBusReceiver);
        // Without this, the self-posting blinker would keep running while the activity is paused.
        mHandler.removeCallbacks(mBusyBlinker);
    }

    @Override
    public void onBackPressed() {
        // disabled
    }

    private void startOdometerInput() {
        Log.d(TAG, "startOdometerInput");

        Intent odometerInput = new Intent(this, NumericInputActivity.class);
        odometerInput.putExtra(NumericInputActivity.EXTRA_HINT_ID, R.string.hint_odometer);
        odometerInput.putExtra(NumericInputActivity.EXTRA_HIDE_INPUT, false);
        odometerInput.putExtra(NumericInputActivity.EXTRA_MIN_DIGITS, 1);
        odometerInput.putExtra(NumericInputActivity.EXTRA_MAX_DIGITS, 20);
        // The result comes back through onActivityResult under REQUEST_LOGON_ODOMETER.
        startActivityForResult(odometerInput, REQUEST_LOGON_ODOMETER);
    }

    private void startBookInput() {
        Intent bookInput = new Intent(this, NumericInputActivity.class);
        bookInput.putExtra(NumericInputActivity.EXTRA_HINT_ID, R.string.hint_book);
        bookInput.putExtra(NumericInputActivity.EXTRA_HIDE_INPUT, false);
        bookInput.putExtra(NumericInputActivity.EXTRA_MIN_DIGITS, 1);
        // A book number has 1 to 15 digits.
        bookInput.putExtra(NumericInputActivity.EXTRA_MAX_DIGITS, 15);
        startActivityForResult(bookInput, REQUEST_BOOK);
    }

    private final Runnable mBusyBlinker = new Runnable() {
        @Override
        public void run() {
            // Toggles on each run and reposts itself after 750 ms, so one visible-plus-hidden
            // cycle takes 1.5 s.
            mBusyText.setVisibility(mBusyText.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            mHandler.postDelayed(this, 750);

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode: " + requestCode);
        Log.d(TAG, "resultCode: " + resultCode);

        if (requestCode == REQUEST_BOOK) {
            if (resultCode == RESULT_OK) {
                // Reads the data intent only on RESULT_OK.
                String book = data.getStringExtra(NumericInputActivity.EXTRA_INPUT);
                mDispatch.book(book);
                Log.d(TAG, "book request: " + book);
            }
        } else if (requestCode == REQUEST_LOGOFF_ODOMETER) {
            if (resultCode == RESULT_OK) {
                String odometerReading = data.getStringExtra(NumericInputActivity.EXTRA_INPUT);
                // The reading is reported before logOff is called.
                mDispatch.logOffOdometerReading(odometerReading);
                mDispatch.logOff();
            }
        } else if (requestCode == REQUEST_LOGON_ODOMETER) {
            if (resultCode == RESULT_OK) {
                String odometerReading = data.getStringExtra(NumericInputActivity.EXTRA_INPUT);
                // Double.valueOf turns "12345" into 12345.0, and it throws NumberFormatException
                // for text that is not a number.
                mOdometerBus.broadcast(new OdometerReading(Double.valueOf(odometerReading), true));

            }
        } else {
            // Any other request code goes to the superclass, for example results meant for this
            // activity's fragments.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
