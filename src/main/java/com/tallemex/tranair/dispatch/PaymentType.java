package com.tallemex.tranair.dispatch;

/**
 * How a job was paid; name() goes on the wire in EPMTM.
 */
public enum PaymentType {
    CASH, CREDIT, ACCOUNT
}
