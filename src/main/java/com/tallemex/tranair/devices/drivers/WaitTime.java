package com.tallemex.tranair.devices.drivers;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.MeterDisplayEvent;
import com.tallemex.tranair.dispatch.Wait;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Per-job wait-time meter. While it runs, a Handler adds one unit of seconds every unit interval
 * and recomputes the fare. Fare events reach the bus only while the meter display has wait time
 * enabled for this job.
 */
public class WaitTime
{
	private static final String TAG = WaitTime.class.getSimpleName();
	
	private static final long TIME_INTERVAL_MS = 1000;  //milliseconds per second, used to convert the unit length to a timer interval
	
	private String mJobNumber;
	
	private long mSessionStart = 0;  //used to keep track of the session and enable() method.
	private long mElapsedSeconds = 0;  //how many seconds has elapsed (calculated separately from startTime because pause/resume makes things complicated)
	private float mWaitTimeUnitRate;     //the rate for one unit of time (ex: 1 hour of waitTime costs $30)
	private float mWaitTimeUnitSeconds; //the number of seconds in a unit of time
	private float mWaitTimeIncludedUnits;  //the number of free units of time in the "rate" (ex: first 30 mins is free)
	private boolean mIsRunning;  //Keeps track of whether the timer is running; set by start() and pause()
	private long mTimeUnitInterval;

	private boolean mEnabled;

	private final Handler mHandler = new Handler();

	private final EventBus<WaitTimeUpdateEvent> mWaitTimeEventBus;
	private final EventBus<JobStatusEvent> mStatusBus;
	private Context mContext;
	private Dispatch mDispatch;
	private boolean mBroadcastFare;
	private final EventBus<MeterDisplayEvent> mMeterDisplayEventBus;
	
	//Current Wait Fare
	private BigDecimal mFare = BigDecimal.ZERO;
	
	WaitTime(Dispatch dispatch, @NonNull final EventBus<JobStatusEvent> statusBus, Context context, final EventBus<WaitTimeUpdateEvent> waitTimeEventBus,
			String jobNumber, Wait waitInfo, EventBus<MeterDisplayEvent> meterDisplayEventBus) {
		mWaitTimeEventBus = waitTimeEventBus;
		mStatusBus = statusBus;
		mContext = context;
		mDispatch = dispatch;
		mJobNumber = jobNumber;
		setFareParams(waitInfo);
		mMeterDisplayEventBus = meterDisplayEventBus;
	}
	
	public void enable() {
		Log.debug(TAG,"wait time enable");
		// Keeps the first enable time, so enabling again after disable does not reset the session
		// start.
		if (mSessionStart == 0) {
			mSessionStart = System.currentTimeMillis();
		}
		mMeterDisplayEventBus.register(mMeterDisplayReceiver);
		mStatusBus.register(mJobStatusReceiver);		
		mEnabled = true;
	}
	public void disable() {
		// Pausing first drops the pending tick, so no update runs after the receivers are
		// unregistered.
		pause();
		Log.debug(TAG,"wait time disabled");
		mEnabled = false;
		mBroadcastFare = false;
		mStatusBus.unregister(mJobStatusReceiver);	
		mMeterDisplayEventBus.unregister(mMeterDisplayReceiver);
	}
	public void pause() {
		mHandler.removeCallbacks(mTimedUpdateTask);
		mIsRunning = false;
	}
	public void start() {
		// The first tick lands one whole unit after start, so a unit counts only once it has fully
		// elapsed.
		mHandler.postDelayed(mTimedUpdateTask, mTimeUnitInterval);
		mIsRunning = true;
	}
	public boolean getIsRunning() {
		return mIsRunning;
	}
	//This is the main gist of the wait time.  Similar to a regular meter, it will calculate using: 
	// 	wait time units (minutes, hours) rate (prices) and included units (free mins or hours).
	//Input: Time elapsed.  Updates the current wait time fare and returns it.
	public BigDecimal calculateWaitTimeFare() {
		BigDecimal fare = BigDecimal.ZERO;
		// Example: 90 elapsed seconds with 60-second units gives 1.5 units.
		float units = mElapsedSeconds / mWaitTimeUnitSeconds;  
		//The reason why the rate subtracts the included units is because the fare is base case multiplied by rate
		//(with included units) is (base-included) * rate.  keyword being max so we don't overcharge.
		float unCalculatedBase = Math.max(0,(units-mWaitTimeIncludedUnits)) * mWaitTimeUnitRate;
		// The unit rate is also the rounding step, so the fare rounds up to a whole multiple of
		// it. Example: 0.5 chargeable units at 30 gives 15.00, which rounds up to 30.00.
		fare = calculateRoundedBaseFare(unCalculatedBase, new BigDecimal(mWaitTimeUnitRate));
    	// check the wait fare
		if (fare.compareTo(mFare) == 1 && mBroadcastFare) {
			mFare = fare;
			Log.debug("MeterDisplay", "broading wait event" + mFare);
			mWaitTimeEventBus.broadcast(new WaitTimeUpdateEvent(getJobNumber(), mFare.floatValue()));
		}
		else {
			mFare = fare;
		}
		return mFare;
	}
	public float calculateWaitTimeUnits(){
		float units = mElapsedSeconds / mWaitTimeUnitSeconds;
		return units;
	}
	public void setFareParams(Wait waitInfo){
		mWaitTimeUnitSeconds = waitInfo.getWaitTimeUnitSeconds();
		mWaitTimeUnitRate = waitInfo.getWaitTimeUnitRate();
		mWaitTimeIncludedUnits = waitInfo.getWaitTimeIncludedUnits();
		// One tick per unit. Example: a 60-second unit gives 60000 ms. The cast drops fractional
		// milliseconds.
		mTimeUnitInterval = (long)(mWaitTimeUnitSeconds * TIME_INTERVAL_MS);
	}
	//rounds the fare up to the next whole unit price
	private BigDecimal calculateRoundedBaseFare(float unroundedBaseFare, BigDecimal unitPrice) {
		//get the base fare from the unrounded price
		BigDecimal roundedFare = new BigDecimal(unroundedBaseFare).setScale(2, RoundingMode.HALF_EVEN);
		// determine if we need to adjust the base fare for round-pays
		if (unitPrice.compareTo(BigDecimal.ZERO) == 1) {
			// get the remainder and result of the base fare divided by unitPrice
	    	Log.debug(TAG, "roundedFare: " + roundedFare);
	    	BigDecimal partialFare = roundedFare.remainder(unitPrice).setScale(2, RoundingMode.HALF_EVEN);
	    	Log.debug(TAG, "partialFare: " + partialFare);
	    	// if partialFare is anything but 0.00, tack on the price - partialFare
	    	if (partialFare.compareTo(BigDecimal.ZERO) > 0) {
	    		// Example: 45.00 with a unit price of 30 leaves 15.00, so the fare becomes 45.00 -
	    		// 15.00 + 30 = 60.00. An exact multiple leaves 0.00 and is kept as is.
	    		roundedFare = roundedFare.subtract(partialFare).add(unitPrice);
	    	} 
	    }
		Log.debug(TAG, "final roundedFare: " + roundedFare);
		return roundedFare.setScale(2, RoundingMode.HALF_EVEN);
    }	
	
	public String getJobNumber() {
		return mJobNumber;
	}

	// the main timer
	private final Runnable mTimedUpdateTask = new Runnable() {
		@Override
		public void run() {
			Log.debug(TAG,"mTimedUpdateTask for:" + getJobNumber());
			// Time advances by whole units rather than by reading the clock, so pause and start
			// lose any partial unit.
			mElapsedSeconds += mWaitTimeUnitSeconds;
			calculateWaitTimeFare();
			// Reschedules itself. Only pause(), directly or through disable(), ends the chain.
			mHandler.postDelayed(this, mTimeUnitInterval);
		}
	};
	

	private final EventReceiver<JobStatusEvent> mJobStatusReceiver = new EventReceiver<JobStatusEvent>() {		
		@Override
		public void onEvent(EventBus<JobStatusEvent> bus, JobStatusEvent event) {
			Log.debug(TAG, "new event: " + event.getJob().getStatus());
			
		}
	};
	
	private final EventReceiver<MeterDisplayEvent> mMeterDisplayReceiver = new EventReceiver<MeterDisplayEvent>() {		
		@Override
		public void onEvent(EventBus<MeterDisplayEvent> bus, MeterDisplayEvent event) {
			Log.debug("MeterDisplay", "mMeterDisplayReceiver came through");
			// Any display event for another job, or one that is disabled or not wait time, pauses
			// this meter. Starting happens once per off-to-on change, guarded by mBroadcastFare,
			// and pushes the current fare at once.
			if (event.getJobNumber().equalsIgnoreCase(getJobNumber()) && event.getEnabled() && event.getIsWaitTime()) {
				if (!mBroadcastFare) {
					Log.debug("MeterDisplay", "broadcast wait time");
					start();
					mBroadcastFare = true;					
					mWaitTimeEventBus.broadcast(new WaitTimeUpdateEvent(getJobNumber(), mFare.floatValue()));
				}
			}
			else {
				Log.debug("MeterDisplay", "don't broadcast wait time");
				pause();
				mBroadcastFare = false;
			}
		}
	};
	
	public boolean isEnabled()
	{
		return mEnabled;
	}
}
