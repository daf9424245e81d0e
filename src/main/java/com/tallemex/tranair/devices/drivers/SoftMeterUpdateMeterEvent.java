/*
 * Carries one job number and that job's current fare as a float; both are set only by the
 * constructor, and there are no setters.
 */
package com.tallemex.tranair.devices.drivers;

public class SoftMeterUpdateMeterEvent 
{
	private String mJobNumber;
	private float mCurrentFare;

	public SoftMeterUpdateMeterEvent(String jobNumber, float currentFare) {
		super();
		mJobNumber = jobNumber;
		mCurrentFare = currentFare;
	}

	public String getJobNumber() {
		return mJobNumber;
	}

	public float getCurrentFare() {
		return mCurrentFare;
	}
}
