/*
 * Holds a flag drop: the address where it happened, its UTC timestamp and whether it is metered,
 * serialized by Jackson under "location", "UTC_timestamp" and "metered". The constructor tags the
 * address returned by AddressUtil.copy with a "designation" extra of "Origin".
 */
package com.tallemex.tranair.dispatch;

import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlagDrop {

    private final Address mAddress;
    private final long mTimestamp;
    private final boolean mMetered;

    public FlagDrop(@NonNull Address address, long timestamp, boolean metered) {
        Address copy = AddressUtil.copy(address);

        Bundle extras = copy.getExtras();
        // An Address may have no extras, so a new Bundle is created before the designation is put
        // in.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("designation", "Origin");
        copy.setExtras(extras);

        mAddress = copy;
        mTimestamp = timestamp;
        mMetered = metered;
    }

    @JsonProperty("location")
    public Address getAddress() {
        return mAddress;
    }

    @JsonProperty("UTC_timestamp")
    public long getTimestamp() {
        return mTimestamp;
    }

    @JsonProperty("metered")
    public boolean isMetered() {
        return mMetered;
    }
}
