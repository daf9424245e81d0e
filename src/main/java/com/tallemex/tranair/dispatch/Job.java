/*
 * Holds one dispatched job: customer and account details, pickup and dropoff, pricing items, and
 * an optional soft meter and wait timer. JobDeserializer fills it through the package-private
 * setters. setStatus checks each change against JobStatus, broadcasts it on the status bus and
 * starts or stops the meter and wait timer. At arrival or completion it writes their results into
 * the pricing items. updateFrom merges a newer copy of the same job, takes over its meter and wait
 * parameters and broadcasts on the details bus. The meter and timer exist only after pricing and
 * then meter or wait info have been added, and several getters assume they exist.
 */
package com.tallemex.tranair.dispatch;

import android.location.Address;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldefen.event.EventBus;
import com.google.android.gms.maps.model.LatLng;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.devices.drivers.SoftMeter;
import com.tallemex.tranair.devices.drivers.SoftMeterFactory;
import com.tallemex.tranair.devices.drivers.WaitTime;
import com.tallemex.tranair.devices.drivers.WaitTimeFactory;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Job {

    private static final String TAG = Job.class.getSimpleName();
    /**
     * Shared by all Job instances; each constructor call takes the next value, so list-view ids
     * start at 1 and differ per instance within the process.
     */
    private static long gListViewIdCounter = 1;

    private SoftMeterFactory mSoftMeterFactory;
    private WaitTimeFactory mWaitTimeFactory;
    private SoftMeter mSoftMeter;
    private WaitTime mWaitTime;
    /**
     * Fare parameters for the soft meter, kept so a meter can be created later or replaced by
     * another job's parameters in updateFrom.
     */
    private Meter mMeterInfo;
    private Wait mWaitInfo;

    private Address mPickup;
    private Address mDropoff;
    private String mNumber;
    private String mName;
    private String mPhone;
    private boolean mInApp;
    private String mEmail;
    private String mAccount;
    private JobStatus mStatus;
    private Pricing mPricing;
    private Date mScheduledTime;
    private String mDescription;
    private long mStartTime;
    private long mEndTime;
    private String mPickUpNotes;
    private String mDropOffNotes;
    /**
     * Type keys linking pricing items to the meter and wait timer: those are only created when an
     * item of the matching type exists, and their results are written back into that item.
     */
    private final String METER_PRICING_TYPE = "meter";
    private final String WAIT_TIME_PRICING_TYPE = "wait";



    private final long mListViewId;
    @NonNull
    private final EventBus<JobStatusEvent> mStatusBus;
    @NonNull
    private final EventBus<JobUpdateEvent> mDetailsBus;

    /**
     * Package-private, so JobFactory supplies the shared buses and factories. Both buses are
     * checked because status changes and updates broadcast on them; the factories are only used
     * when a meter or wait timer is created.
     */
    Job(@NonNull EventBus<JobStatusEvent> statusBus, @NonNull EventBus<JobUpdateEvent> detailsBus, SoftMeterFactory softMeterFactory, WaitTimeFactory waitTimeFactory) {

        if (statusBus == null || detailsBus == null)
            throw new NullPointerException();
        mListViewId = gListViewIdCounter++;
        mStatusBus = statusBus;
        mDetailsBus = detailsBus;
        mSoftMeterFactory = softMeterFactory;
        mWaitTimeFactory = waitTimeFactory;
    }

    public long getListViewId() {
        return mListViewId;
    }

    public String getNumber() {
        return mNumber;
    }

    void setNumber(String number) {
        mNumber = number;
    }

    public String getDescription() {
        return mDescription;
    }

    void setDescription(String d) {
        mDescription = d;
    }

    public JobStatus getStatus() {
        return mStatus;
    }

    /**
     * Null is rejected after the log line. The first status is stored without an event. Later
     * changes are applied even when JobStatus lists no such transition (only a warning is logged),
     * and each one broadcasts a JobStatusEvent. Setting the same status again sends nothing, but
     * the meter and wait-timer steps below run on every call, so a repeated COMPLETE computes and
     * writes the final fare again.
     */
    void setStatus(JobStatus status) {

        Log.debug(TAG, "job status set to: " + status);

        if (status == null)
            throw new NullPointerException();

        if (mStatus == null) {
            mStatus = status;
        } else if (mStatus != status) {
            if (!mStatus.hasTransition(status))
                Log.warn(TAG, "bogus status change: " + mStatus + " -> " + status);

            mStatus = status;
            mStatusBus.broadcast(new JobStatusEvent(this));
        }

         if(mSoftMeter!=null){
             setSoftMeterStatus();
         }

        if (mWaitTime != null) {
            setWaitTimeStatus();
        }

    }

    public String getName() {
        return mName;
    }

    void setName(String name) {
        mName = name;
    }


    /**
     * True only for a non-empty account that does not start with any of the three listed prefixes,
     * since indexOf(...) != 0 is a starts-with test: "CASH-12" gives false while "12-CASH" gives
     * true.
     */
    public boolean hasAccount() {
        return mAccount != null && !mAccount.isEmpty() &&
                mAccount.indexOf("CASH") != 0 &&
                mAccount.indexOf("Flag Trip") != 0 &&
                mAccount.indexOf("NexTaxi") != 0;
    }

    public boolean hasPhone() {
        return mPhone != null && !mPhone.isEmpty();
    }

    public String getPhone() { return mPhone;}

    void setPhone(String phone) { mPhone=phone;}

    public String getAccountNumber() {
        return mAccount;
    }

    void setAccount(String acct) {
        mAccount = acct;
    }

    /**
     * Takes the text before the first dash, drops all whitespace and accepts it only if one or
     * more digits remain. "12 34 - Name" gives "1234" and true, "A12-x" gives false and an empty
     * account gives false. An account made only of dashes splits to an empty array, which is why
     * the length is checked.
     */
    public boolean acceptAccountOnly() {

        String[] arrayStr;
        boolean acceptAcctOnly = false;

        if (mAccount != null) {
            arrayStr = mAccount.split("-");
            if (arrayStr.length > 0) {
                String val = arrayStr[0].replaceAll("\\s+","");
                Log.debug(TAG, "first value of string: " + val);
                String pattern = "\\d+";
                acceptAcctOnly = val.matches(pattern);
            }
        }
        return acceptAcctOnly;
    }

    public String getEmail() {
        return mEmail;
    }

    void setEmail(String e) {
        mEmail = e;
    }


    public Date getScheduledTime() {
        return mScheduledTime;
    }

    void setScheduledTime(Date scheduledTime) {
        mScheduledTime = scheduledTime;
    }


    public boolean isInApp() {
        return mInApp;
    }



    public void setInApp(boolean b) {
            this.mInApp = b;
    }

    public boolean hasPickup() {
        return mPickup != null;
    }

    public Address getPickup() {
        return AddressUtil.copy(mPickup);
    }

    /**
     * Requires a pickup to be set; call hasPickup first.
     */
    public LatLng getPickupLatLng() {
        return new LatLng(mPickup.getLatitude(), mPickup.getLongitude());
    }

    void setPickup(Address address) {
        mPickup = address;
    }

    public boolean hasDropoff() {
        return mDropoff != null;
    }

    public Address getDropoff() {
        return AddressUtil.copy(mDropoff);
    }

    public LatLng getDropoffLatLng() {
        return mDropoff != null ? new LatLng(mDropoff.getLatitude(), mDropoff.getLongitude()) : null;
    }

    public void setDropoff(Address address) {
        mDropoff = address;
    }

    public long getStartTime() {
        return mStartTime;
    }

    void setStartTime(long time) { this.mStartTime = time; }

    public long getEndTime() {
        return mEndTime;
    }

    void setEndTime(long time) { this.mEndTime = time; }

    public String getPickUpNotes() {
        return mPickUpNotes;
    }

    public void setPickUpNotes(String n) {
        this.mPickUpNotes = n;
    }

    public String getDropOffNotes() {
        return mDropOffNotes;
    }

    public void setDropOffNotes(String n) {
        this.mDropOffNotes = n;
    }


    /**
     * Upper-cases in Locale.US, so "flag trip 7" also counts; it tests the name, not the account
     * that hasAccount checks.
     */
    public boolean isFlagTrip() {
        return mName != null && mName.toUpperCase(Locale.US).startsWith("FLAG TRIP");
    }

    public boolean isPaid() {
        return true;
    }

    /**
     * Merges a newer copy of the same job into this instance, which keeps its identity and
     * list-view id; this job's number must already be set. setStatus runs before the pricing is
     * replaced, so a status that finalizes the meter writes its fare into this job's old pricing.
     * Afterwards both jobs hold the same Pricing object.
     */
    void updateFrom(Job job) {
        Log.debug(TAG, "updateFrom");

        if (!mNumber.equals(job.mNumber))
            throw new IllegalArgumentException("wrong job number");

        setNumber(job.getNumber());
        setStatus(job.getStatus());
        setName(job.getName());
        setPhone(job.getPhone());
        setInApp(job.isInApp());
        setEmail(job.getEmail());
        setAccount(job.getAccountNumber());
        setScheduledTime(job.getScheduledTime());
        setPickup(job.getPickup());
        setDropoff(job.getDropoff());
        setDropOffNotes(job.getDropOffNotes());
        setPickUpNotes(job.getPickUpNotes());

        mPricing = job.mPricing;

        // Stop the other job's meter and take only its fare parameters. This job keeps its own
        // running meter with the new parameters. If the job is LOADED, that meter gets a
        // non-final recalculation.
        if(job.hasSoftMeter()) {
            job.disableSoftMeter();
            mMeterInfo = job.mMeterInfo;

            if (!hasSoftMeter()) {
                createSoftMeter();
            } else {
                mSoftMeter.setFareParams(mMeterInfo);
                if (getStatus() == JobStatus.LOADED)
                    mSoftMeter.calculateFare(false);
            }
        }

        if(job.hasWaitTime()) {
            job.disableWaitTime();
            mWaitInfo = job.mWaitInfo;
            // Like the meter, a running wait timer is kept with the new parameters. Without one,
            // the other job's timer is taken over, and runs again if the job is LOADED.
            if (hasWaitTime()) {
                mWaitTime.setFareParams(mWaitInfo);
            } else {
                mWaitTime = job.mWaitTime;
                if (getStatus() == JobStatus.LOADED)
                    enableWaitTime();
            }
        }

        // One details event per merge, sent after all fields and meter state are in place, in
        // addition to any status event setStatus already sent.
        mDetailsBus.broadcast(new JobUpdateEvent(this));


    }

    /**
     * Stops the other job's meter, which must exist, and takes its fare parameters. A meter is
     * created with them only if this job has none; an existing meter keeps its current parameters.
     */
    void resetSoftMeterFromJob(Job job) {
        job.mSoftMeter.disable();
        mMeterInfo = job.mMeterInfo;
        if (!hasSoftMeter()) {
            createSoftMeter();
        }
    }


    /**
     * Assumes a status is set. LOADED starts the meter, and REJECTED and CANCELED stop it without
     * touching pricing. ARRIVED_DESTINATION and COMPLETE stop it, compute the final fare and store
     * it in the meter pricing item, which needs both a meter and that item. Other statuses leave
     * the meter as it is.
     */
    public void setSoftMeterStatus() {

        switch (mStatus) {
            case LOADED:
                enableSoftMeter();       // Set the soft meter based on the current status of the job
                break;
            case REJECTED:
            case CANCELED:
                disableSoftMeter();
                break;
            case ARRIVED_DESTINATION:
            case COMPLETE:
                disableSoftMeter();
                BigDecimal fare = calculateSoftMeterFare(true);
                updateMeterItemWithFare(fare);
                break;
            default:
                break;

        }
    }



    /**
     * Same pattern for the wait timer. LOADED starts it, and ARRIVED_DESTINATION and COMPLETE stop
     * it and record the wait units as the quantity of the wait pricing item; other statuses leave
     * it unchanged.
     */
    public void setWaitTimeStatus() {

        switch (mStatus) {
            case LOADED:
                enableWaitTime();
                break;
            case ARRIVED_DESTINATION:
            case COMPLETE:
                disableWaitTime();
                BigDecimal fare = mWaitTime.calculateWaitTimeFare();
                float waitTimeUnits = mWaitTime.calculateWaitTimeUnits();
                updateWaitTimeItemWithFare(fare, waitTimeUnits);
                break;
            default:
                break;
        }
    }

    /**
     * The enable and disable helpers do nothing without a meter or timer, so callers need not
     * check first.
     */
    public void disableSoftMeter() {
        if (mSoftMeter != null) {
            mSoftMeter.disable();
        }
    }

    public void enableSoftMeter() {
        if (mSoftMeter != null) {
            Log.debug(TAG, "enableSoftMeter");
            mSoftMeter.enable();

        }
    }

    public void enableWaitTime() {
        if (mWaitTime != null) {
            Log.debug(TAG, "enableWaitTime");
            mWaitTime.enable();
        }
    }

    public void disableWaitTime() {
        if (mWaitTime != null) {
            mWaitTime.disable();
        }
    }

    /**
     * Returns 0 when there is no meter, so a job without one reads as zero distance.
     */
    public float getSoftMeterDistance() {
        float distance = 0f;
        if (mSoftMeter != null) {
            distance = mSoftMeter.getMeterDistance();
        }
        return distance;
    }

    /**
     * Both checks need pricing to exist. The deserializer reaches addMeterInfo and addWaitTimeInfo
     * only after hasPricing is true.
     */
    private boolean hasMeterPricingItem() {
        Log.debug(TAG, "has pricing item? "+mPricing.hasType(METER_PRICING_TYPE));
        return mPricing.hasType(METER_PRICING_TYPE);
    }

    private boolean hasWaitTimePricingItem() {
        Log.debug(TAG, "has pricing type of wait? " + mPricing.hasType(WAIT_TIME_PRICING_TYPE));
        return mPricing.hasType(WAIT_TIME_PRICING_TYPE);
    }


    /**
     * Creates the pricing container on the first item, so hasPricing stays false for a job whose
     * JSON had no pricing.
     */
    void add(@NonNull PricingItem pricingItem) {
        if (mPricing == null)
            mPricing = new Pricing();
        mPricing.add(pricingItem);
    }

    /**
     * The parameters are stored even when no meter is made. A meter is created once, and only if a
     * meter-type pricing item is already present, so pricing must be added first.
     */
    void addMeterInfo( @NonNull Meter meter) {
        Log.debug(TAG, "addMeterInfo " +meter);
        mMeterInfo = meter;

        if ((hasMeterPricingItem()) && (!hasSoftMeter())){
            createSoftMeter();
        }
    }


    void addWaitTimeInfo(@NonNull Wait wait) {
        Log.debug(TAG, "addWaitTimeInfo " +wait);
        mWaitInfo = wait;

        if ((hasWaitTimePricingItem()) && (!hasWaitTime())) {
            Log.debug(TAG, "has wait time " + wait);
            createWaitTime();
        }
    }

    /**
     * Both create methods hand the job number to the factory, so setNumber must run first. They
     * start the device at once when the job is already LOADED, so a job that arrives loaded is
     * metered from creation; callers check hasWaitTime or hasSoftMeter before creating.
     */
    void createWaitTime() {
        Log.debug(TAG, "create: creatWaitTime"  + getStatus());

        mWaitTime = mWaitTimeFactory.createWaitTime(getNumber(), mWaitInfo);

        if (getStatus() == JobStatus.LOADED) {
            Log.debug(TAG, "enableWaitTime: status" + getStatus());
            enableWaitTime();
        }

    }

    void createSoftMeter() {

        Log.debug(TAG, "create: softMeter"  + getStatus());
        mSoftMeter = mSoftMeterFactory.createMeter(getNumber());
        mSoftMeter.setFareParams(mMeterInfo);

        if (getStatus() == JobStatus.LOADED) {
            Log.debug(TAG, "enableSoftMeter: status" + getStatus());
            enableSoftMeter();
        }

    }


    public boolean hasSoftMeter() {
        return (mSoftMeter != null);
    }

    public boolean hasWaitTime() {
        return mWaitTime != null;
    }

    /**
     * These four calls require the meter or timer to exist; check hasSoftMeter or hasWaitTime
     * first.
     */
    public boolean isSoftMeterEnabled() {
        return mSoftMeter.isEnabled();
    }

    public boolean isWaitTimeRunning() {
        return mWaitTime.getIsRunning();
    }

    public BigDecimal calculateSoftMeterFare(boolean isFinalFareCalculation) {
        return mSoftMeter.calculateFare(isFinalFareCalculation);
    }

    public void sendSoftMeterToDispatch() {
        mSoftMeter.sendMeterToDispatch(0f, "");
    }

    /**
     * Needs a meter pricing item. A valid item takes the fare in its editable value; an invalid
     * one has its first invalid value set instead.
     */
    public void updateMeterItemWithFare(BigDecimal fare) {
        PricingItem meterItem = mPricing.getItemByType(METER_PRICING_TYPE);
        PricingItem.Value meterValue = meterItem.isValid() ? meterItem.getEditableValue() : meterItem.getFirstInvalidValue();
        meterValue.setValue(fare);
    }

    /**
     * Writes the unit count into the wait item's quantity, e.g. 3.5 units becomes a quantity of
     * 3.5.
     */
    public void updateWaitTimeItemWithFare(BigDecimal fare, float waitTimeUnits) {
        PricingItem item =  mPricing.getItemByType(WAIT_TIME_PRICING_TYPE);
        PricingItem.Value qty = item.getQty();
        qty.setValue(BigDecimal.valueOf(waitTimeUnits));

    }

    /**
     * These accessors treat a job without pricing as having no items, giving false, null or an
     * empty list rather than an exception.
     */
    public boolean hasPricing() {
        return mPricing != null;
    }

    @Nullable
    public PricingItem getFirstInvalidPricingItem() {
        return mPricing == null ? null : mPricing.getFirstInvalidItem();
    }

    public boolean hasModifiedPricingItems() {
        return mPricing != null && mPricing.hasModifiedItems();
    }

    @NonNull List<PricingItem> getModifiedPricingItems() {
        return mPricing == null ? Collections.<PricingItem>emptyList() : mPricing.getModifiedItems();
    }

    @NonNull
    public List<PricingItem> getPricingItems() {
        return mPricing == null ? Collections.<PricingItem>emptyList() : mPricing.getItems();
    }

    @Nullable
    public PricingItem getPricingItem(@NonNull String id) {
        return mPricing == null ? null : mPricing.getItem(id);
    }

    @Override
    public String toString() {
        // super.toString adds the object identity, which tells apart two Job objects with the same
        // number, such as the pair in updateFrom.
        return "Job " + mNumber + " - " + mStatus + " [" + super.toString() + "]";
    }

    /**
     * Adds up each item's own subtotal starting from zero, and no pricing gives zero; e.g. items
     * of 12.50 and 3.00 give 15.50.
     */
    public BigDecimal getSubtotal() {

        BigDecimal subtotal;

        if (mPricing == null) {
            subtotal = BigDecimal.ZERO;
        } else {
            subtotal = BigDecimal.ZERO;
            for (PricingItem item : mPricing.getItems())
                subtotal = subtotal.add(item.getSubtotal());
        }

        return subtotal;
    }




}
