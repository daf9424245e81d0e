/*
 * Builds WaitTime timers for jobs. Each one gets the shared dispatch, job-status bus, context,
 * wait-time update bus and meter-display bus, together with its own job number and Wait pricing.
 */
package com.tallemex.tranair.devices.drivers;

import android.content.Context;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.MeterDisplayEvent;
import com.tallemex.tranair.dispatch.Wait;

public class WaitTimeFactory
{
	private static final String TAG = WaitTimeFactory.class.getSimpleName();
	
	private final Dispatch mDispatch;
	private final EventBus<JobStatusEvent> mJobStatusBus;
	private final Context mContext;
	private final EventBus<WaitTimeUpdateEvent> mWaitTimeEventBus;
	private final EventBus<MeterDisplayEvent> mMeterDisplayEventBus;

	public WaitTimeFactory(Dispatch dispatch, EventBus<JobStatusEvent> statusBus, 
			Context context, EventBus<WaitTimeUpdateEvent> waitTimeEventBus, EventBus<MeterDisplayEvent> meterDisplayEventBus)
	{
		mDispatch = dispatch;
		mJobStatusBus = statusBus;
		mContext = context;
		mWaitTimeEventBus = waitTimeEventBus;		
		mMeterDisplayEventBus = meterDisplayEventBus;
	}

	/**
	 * WaitTime reads unit seconds, rate and included units from waitInfo in its constructor, so
	 * waitInfo must be non-null; the returned timer registers no receivers until enable() is
	 * called.
	 */
	public WaitTime createWaitTime(String jobNumber, Wait waitInfo)
	{
		return new WaitTime(mDispatch, mJobStatusBus, mContext, mWaitTimeEventBus, jobNumber, waitInfo, mMeterDisplayEventBus);
	}
}
