/*
 * Jackson deserializer that turns a dispatch job JSON object into a Job. It reads the whole object
 * as a tree, then applies the sections in a fixed order: info (number, status, customer and
 * account), locations, pricing items, and last the meter and wait parameters. The order matters:
 * the meter and wait timer are keyed on the job number, created only when matching pricing items
 * exist, and started at once if the status is already LOADED. The three-argument overload fills a
 * given Job, and the two-argument one first gets a fresh Job from JobFactory.
 */
package com.tallemex.tranair.dispatch;

import android.location.Address;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.tallemex.tranair.Log;

import java.io.IOException;
import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

public class JobDeserializer extends JsonDeserializer<Job> {

    private static final String TAG = JobDeserializer.class.getSimpleName();

    /**
     * Only these two status strings are recognized. Lookup uses the lower-cased value, so "LOADED"
     * and "Loaded" both map to LOADED.
     */
    private static final Map<String, JobStatus> gStatusMap = new HashMap<>();

    static {
        gStatusMap.put("assigned", JobStatus.ASSIGNED);
        gStatusMap.put("loaded", JobStatus.LOADED);
    }

    public JobDeserializer(JobFactory factory) {
        mFactory = factory;
    }

    /**
     * Supplies a fresh Job, already wired to the shared buses and factories, for each deserialize
     * call without a target.
     */
    private final JobFactory mFactory;

    @Override
    public Job deserialize(JsonParser p, final DeserializationContext ctxt) throws IOException {
        return deserialize(p, ctxt, mFactory.createJob());
    }

    @Override
    public Job deserialize(JsonParser p, DeserializationContext ctxt, Job intoValue) throws IOException {

        final ObjectCodec codec = p.getCodec();
        final JsonNode node = codec.readTree(p);

        // info
        final Info info = codec.treeToValue(node.get("info"), Info.class);
        // Number first, because later steps key the meter and wait timer on it. An unrecognized
        // status arrives here as null, and setStatus throws NullPointerException, which aborts the
        // whole job.
        intoValue.setNumber(info.jobNumber);
        intoValue.setStatus(info.status);
        intoValue.setScheduledTime(info.utcTimestamp);
        intoValue.setName(info.name);
        intoValue.setPhone(info.phone);
        intoValue.setEmail(info.email);
        intoValue.setInApp(info.inApp);
        intoValue.setAccount(info.account);

        // locations
        final JsonNode locations = node.get("locations");
        // The locations array must be present. Each entry is identified by its "designation"
        // extra: "Origin" becomes the pickup, "Destination" the dropoff, and anything else is
        // logged and dropped. A later entry with the same designation replaces an earlier one.
        for (JsonNode child : locations) {
            final Address location = codec.treeToValue(child, Address.class);
            if (location != null) {
                final String designation = location.getExtras().getString("designation");
                final String notes = location.getExtras().getString("note");

                Log.debug(TAG, "Note: " + notes);

                if ("Origin".equals(designation)) {
                    intoValue.setPickup(location);
                    // Notes are set only when present, so a missing note leaves any value set
                    // earlier.
                    if (notes != null) {
                        intoValue.setPickUpNotes(notes);
                    }
                } else if ("Destination".equals(designation)) {
                    intoValue.setDropoff(location);
                    if (notes != null) {
                        intoValue.setDropOffNotes(notes);
                    }
                } else {
                    Log.warn(TAG, "invalid designation: " + designation);
                }
            }
        }
        // pricing
        final JsonNode pricing = node.get("pricing");
        // Pricing is optional; each item goes through Job.add, which creates the pricing container
        // on the first one.
        if (pricing != null) {
            for (JsonNode child : pricing) {
                final PricingItem pricingItem = codec.treeToValue(child, PricingItem.class);
                Log.debug(TAG, "adding " + pricingItem.getName() + " with quant " + pricingItem.getQty().getValue() + " editable " + pricingItem.isEditable());
                intoValue.add(pricingItem);
            }
        }

        final JsonNode meter = node.get("meter");
        Log.debug(TAG, "meter info: " + meter);
        // Meter and wait data are read only when pricing exists, because addMeterInfo and
        // addWaitTimeInfo query the pricing items; an absent section or a JSON null is skipped.
        if (intoValue.hasPricing()) {
            if (meter != null && !meter.isNull()) {
                final Meter meterItem = codec.treeToValue(meter, Meter.class);
                Log.debug(TAG, "meter " + meter);
                intoValue.addMeterInfo(meterItem);
            }
        }

        final JsonNode wait = node.get("wait");
        Log.debug(TAG, "wait time info: " + wait);
        if (intoValue.hasPricing()) {
            if (wait != null && !wait.isNull()) {
                final Wait waitItem = codec.treeToValue(wait, Wait.class);
                Log.debug(TAG, "wait " + waitItem);
                intoValue.addWaitTimeInfo(waitItem);
            }
        }

        return intoValue;
    }

    /**
     * Unknown fields in the info object are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static class Info {

        final JobStatus status;
        final String jobNumber;
        final Date utcTimestamp;
        final String name;
        final String phone;
        final String email;
        final boolean inApp;
        final String account;

        @JsonCreator
        private Info(@JsonProperty("status") String status,
                     @JsonProperty("jobNumber") String number,
                     @JsonProperty("UTC_timestamp") long timestamp,
                     @JsonProperty("name") String name,
                     @JsonProperty("phone") String phone,
                     @JsonProperty("email") String email,
                     @JsonProperty("account") String account,
                     @JsonProperty("in-app") boolean inApp) {
            // A status string outside the map gives null here, and a missing status fails at
            // toLowerCase.
            this.status = gStatusMap.get(status.toLowerCase());
            this.jobNumber = number;
            // The timestamp is read as milliseconds since the epoch, so 0 is the epoch itself.
            // java.sql.Date is a java.util.Date, which setScheduledTime accepts.
            this.utcTimestamp = new Date(timestamp);
            this.name = name;
            this.phone = phone;
            this.email = email;
            this.inApp = inApp;
            this.account = account;
            Log.debug(TAG, "in app: " + inApp);
        }
    }

}
