package com.tallemex.tranair.ui.payment;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.Job;

/**
 * Builds the JSON body posted to the receipt service: who gets the receipt, the company, driver and
 * unit, the job with its addresses, pricing and total, and the card transaction when there is one.
 * Throws a RuntimeException when the body can't be built.
 */
public class ReceiptBuilder {
    private final Context mContext;
    private final AppSettings mSettings;
    private final Transaction mTransaction;
    private final Job mJob;
    private final String mDestination;
    private final ObjectMapper mMapper;

    public ReceiptBuilder(Context context, AppSettings settings, Transaction transaction, Job job,
                          String destination, ObjectMapper mapper) {
        mContext = context;
        mSettings = settings;
        mTransaction = transaction;
        mJob = job;
        mDestination = destination;
        mMapper = mapper;
    }

    public String buildReceipt() {
        ObjectNode receipt = mMapper.createObjectNode();
        receipt.put("destination", mDestination);
        receipt.put("company", mContext.getString(R.string.company_name));
        receipt.put("unitId", mSettings.getUnitId());
        receipt.put("driverName", mSettings.getDriverName());
        receipt.put("driverNumber", mSettings.getDriverNumber());
        receipt.put("jobNumber", mJob.getNumber());
        receipt.set("pickup", mMapper.valueToTree(mJob.getPickup()));
        receipt.set("dropoff", mMapper.valueToTree(mJob.getDropoff()));
        receipt.set("pricing", mMapper.valueToTree(mJob.getPricingItems()));
        receipt.put("total", mJob.getSubtotal());
        receipt.set("transaction", mMapper.valueToTree(mTransaction));
        try {
            return mMapper.writeValueAsString(receipt);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("error building receipt", e);
        }
    }
}
