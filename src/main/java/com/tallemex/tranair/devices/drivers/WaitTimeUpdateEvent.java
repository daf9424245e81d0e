/*
 * Carries a job number and its wait-time fare as a float. WaitTime broadcasts one when its fare
 * rises while broadcasting is on, or when display broadcasting is switched on.
 */
package com.tallemex.tranair.devices.drivers;

public class WaitTimeUpdateEvent 
{
	private String mJobNumber;
	private float mCurrentWaitFare;

	public WaitTimeUpdateEvent(String jobNumber, float currentWaitFare) {
		super();
		mJobNumber = jobNumber;
		mCurrentWaitFare = currentWaitFare;
	}

	public String getJobNumber() {
		return mJobNumber;
	}

	public float getCurrentWaitFare() {
		return mCurrentWaitFare;
	}
}
