/*
 * Immutable odometer value paired with a flag telling whether it was entered by hand or produced
 * from GPS distance.
 */
package com.tallemex.tranair.devices.drivers;

public class OdometerReading {
    private final double mReading;
    private final boolean mManuallyInput;

    public OdometerReading(double reading, boolean manuallyInput){
        mReading = reading;
        mManuallyInput = manuallyInput;
    }

    public double getReading() {
        return mReading;
    }

    public boolean isManuallyInput() {
        return mManuallyInput;
    }
}
