/*
 * Declares one priced line: its identity and unit, a quantity and a rate each held as a bounded
 * Value, an included quantity and a subtotal, plus setters for metered distance, time and rate.
 */
package com.tallemex.tranair.dispatch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.math.BigDecimal;

public interface PricingItem {
    @NonNull String getId();
    @NonNull String getType();
    @NonNull String getName();
    @Nullable String getUnit();
    boolean hasUnit();
    boolean isModified();
    boolean isEditable();
    boolean isValid();

    @NonNull Value getQty();
    @NonNull Value getRate();
    Value getEditableValue();
    Value getFirstInvalidValue();
    @NonNull BigDecimal getIncludedQty();
    @NonNull BigDecimal getSubtotal();

    void setMeterDistance(float value);
    void setMeterTime(long timeMillis);
    void setMeterRate(BigDecimal rate);

    /**
     * One adjustable number with a required minimum, an optional maximum, a current value that may
     * be unset, and a count of decimal places.
     */
    interface Value {
        @NonNull BigDecimal getMin();
        @Nullable BigDecimal getMax();
        @Nullable BigDecimal getValue();
        int getDecimalPlaces();
        boolean isValid();
        boolean isModified();
        boolean isEditable();
        void setValue(@NonNull BigDecimal value);
    }
}
