/*
 * Writes a PricingItem as a JSON object with id, name and rate. For the each and wait types it
 * also writes qty and, when it is non-zero, includedQty. The type itself is not written.
 */
package com.tallemex.tranair.dispatch;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.math.BigDecimal;

public class PricingItemSerializer extends JsonSerializer<PricingItem> {
    @Override
    public void serialize(PricingItem value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeStartObject(); // {
        jgen.writeStringField("id", value.getId());
        jgen.writeStringField("name", value.getName());
        PricingItem.Value qty = value.getQty();
        BigDecimal incl = value.getIncludedQty();
        // Exact, case-sensitive type match.
        if (value.getType().equals("each") || value.getType().equals("wait")) {
            // A quantity that was never modified is sent as 0 rather than its current value.
            if (qty.isModified()) {
                jgen.writeNumberField("qty", qty.getValue());
            }else{
                jgen.writeNumberField("qty", 0);
            }
            // compareTo ignores scale, so an included quantity of 0.00 counts as zero and is
            // omitted.
            if (incl.compareTo(BigDecimal.ZERO) != 0) {
                jgen.writeNumberField("includedQty", incl);
            }
        }
        jgen.writeNumberField("rate", value.getRate().getValue());
        jgen.writeEndObject(); // }
    }
}
