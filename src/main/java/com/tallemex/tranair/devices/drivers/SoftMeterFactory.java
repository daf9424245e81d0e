/*
 * Holds the event buses, dispatch and context that every meter needs and passes them, plus a job
 * number, into each new SoftMeter, so callers only supply the job number. The collaborators are
 * fixed at construction, and each createMeter call builds a fresh SoftMeter from the same ones.
 */
package com.tallemex.tranair.devices.drivers;

import android.content.Context;
import android.location.Location;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventWrapper;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.MeterDisplayEvent;

public class SoftMeterFactory
{
	private static final String TAG = SoftMeterFactory.class.getSimpleName();
	
	private final EventBus<EventWrapper<Location>> mLocationBus;
	private final Dispatch mDispatch;
	private final EventBus<JobStatusEvent> mJobStatusBus;
	private final Context mContext;
	private final EventBus<SoftMeterUpdateMeterEvent> mSoftMeterEventBus;
	private final EventBus<MeterDisplayEvent> mMeterDisplayEventBus;

	public SoftMeterFactory(EventBus<EventWrapper<Location>> locationBus, Dispatch dispatch, EventBus<JobStatusEvent> statusBus, 
			Context context, EventBus<SoftMeterUpdateMeterEvent> softMeterEventBus, EventBus<MeterDisplayEvent> meterDisplayEventBus)
	{
		// Only the location bus is checked; a null dispatch, context or other bus is stored as
		// given.
		if (locationBus == null)
			throw new NullPointerException();
		mLocationBus = locationBus;
		mDispatch = dispatch;
		mJobStatusBus = statusBus;
		mContext = context;
		mSoftMeterEventBus = softMeterEventBus;
		mMeterDisplayEventBus = meterDisplayEventBus;
	}

	/**
	 * Each call returns a new instance and nothing is cached here, so two calls with one job
	 * number give two separate objects.
	 */
	public SoftMeter createMeter(String jobNumber)
	{
		return new SoftMeter(mLocationBus, mDispatch, mJobStatusBus, mContext, mSoftMeterEventBus, jobNumber, mMeterDisplayEventBus);
	}
}
