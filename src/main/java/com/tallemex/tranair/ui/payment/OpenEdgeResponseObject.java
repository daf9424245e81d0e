package com.tallemex.tranair.ui.payment;

/**
 * What OpenEdgeUtil reads from the OpenEdge app's XML reply: the kind of operation, its RESULT code
 * and message, and for a payment the card transaction.
 */
public class OpenEdgeResponseObject {
    /**
     * The RESULT code of an approved operation.
     */
    public static final String SUCCESS = "000";

    public Transaction transaction;
    private String mProcessType;
    private String mResponseCode;
    private String mResponseMessage;

    public String getProcessType() {
        return mProcessType;
    }

    public void setProcessType(String processType) {
        mProcessType = processType;
    }

    public String getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(String responseCode) {
        mResponseCode = responseCode;
    }

    public String getResponseMessage() {
        return mResponseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        mResponseMessage = responseMessage;
    }
}
