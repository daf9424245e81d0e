package com.tallemex.tranair.dispatch;

import android.os.Bundle;

/**
 * Carries the extras of a payment status update.
 */
public class PaymentStatusEvent {
    private Bundle mExtras;

    public PaymentStatusEvent(Bundle extras) {
        // The bundle is stored by reference, not copied.
        mExtras = extras;
    }

    public Bundle getBundleExtras() {
        return mExtras;
    }
}
