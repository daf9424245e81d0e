/*
 * Turns one JSON pricing object into a PricingItem. The object is first bound to the private Item
 * holder through its JsonCreator constructor. The type string then picks how quantity, rate,
 * included quantity and rounding are filled before a BasePricingItem is built. The known types are
 * wait, each, flat and meter; any other type is built like each but must carry a rate.
 */
package com.tallemex.tranair.dispatch;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.math.BigDecimal;

public class PricingItemDeserializer extends JsonDeserializer<PricingItem> {

    /**
     * Holder for the raw JSON fields; some keys differ from the field names, for example "uom"
     * fills unit and "div" fills roundingDivisions.
     */
    private static class Item {
        final String id, type, name, unit;
        final BigDecimal rate, minRate, maxRate, qty, minQty, maxQty, includedQty;
        final int roundingDivisions;

        @JsonCreator
        private Item(@JsonProperty("id")   String id,
                     @JsonProperty("type") String type,
                     @JsonProperty("name") String name,
                     @JsonProperty("uom")  String unit,
                     @JsonProperty("rate") BigDecimal rate,
                     @JsonProperty("min_rate") BigDecimal minRate,
                     @JsonProperty("max_rate") BigDecimal maxRate,
                     @JsonProperty("qty") BigDecimal qty,
                     @JsonProperty("min_qty") BigDecimal minQty,
                     @JsonProperty("max_qty") BigDecimal maxQty,
                     @JsonProperty("incl") BigDecimal includedQty,
                     @JsonProperty("div") int roundingDivisions
        ) {
            this.id = id;
            // A missing type becomes an empty string, because a switch on a null String throws
            // NullPointerException; the empty string then falls to the default branch.
            this.type = type == null ? "" : type;
            this.name = name;
            this.unit = unit;
            this.rate = rate;
            this.minRate = minRate;
            this.maxRate = maxRate;
            this.qty = qty;
            this.minQty = minQty;
            this.maxQty = maxQty;
            this.includedQty = includedQty;
            this.roundingDivisions = roundingDivisions;
        }
    }

    @Override
    public PricingItem deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
        ObjectCodec codec = p.getCodec();
        JsonNode node = codec.readTree(p);
        Item item = codec.treeToValue(node, Item.class);
        switch (item.type) {
            // Wait items start with quantity zero and no upper bound, and the rate is locked by
            // passing it as its own minimum and maximum.
            case "wait":
                return new BasePricingItem(
                        item.id,
                        item.type,
                        item.name,
                        item.unit, BigDecimal.ZERO, BigDecimal.ZERO, null, // qty
                        item.rate, item.rate, item.rate, // rate, min, max
                        item.includedQty,
                        0  // no rounding
                );
            // Each items take the quantity, its bounds and the rounding from JSON, and the rate is
            // again locked to a single value.
            case "each":
                return new BasePricingItem(
                        item.id,
                        item.type,
                        item.name,
                        item.unit,
                        item.qty, item.minQty, item.maxQty,
                        item.rate, item.rate, item.rate,
                        item.includedQty,
                        item.roundingDivisions
                );
            // Flat items fix the quantity at exactly one and let the rate range between min_rate
            // and max_rate instead; the included quantity is zero.
            case "flat":
                return new BasePricingItem(
                        item.id,
                        item.type,
                        item.name,
                        item.unit,
                        BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ONE, // qty
                        item.rate,
                        item.minRate, item.maxRate,
                        BigDecimal.ZERO,
                        0 // no rounding
                );
            // Meter items fix the quantity at one and take no rate from JSON: the rate value and
            // its upper bound are null, the lower bound is zero, and the included quantity is
            // null.
            case "meter":
                return new BasePricingItem(
                        item.id,
                        item.type,
                        item.name,
                        item.unit,
                        BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ONE, // qty
                        null, // rate
                        BigDecimal.ZERO,
                        null,
                        null,
                        0 // no rounding
                );
            default:
                // Only this branch checks the rate, so an unknown type without "rate" fails with
                // IllegalArgumentException that names the item id.
                if (item.rate == null) {
                    throw new IllegalArgumentException("each without rate in " + item.id);
                }
                return new BasePricingItem(
                        item.id,
                        item.type,
                        item.name,
                        item.unit,
                        item.qty, item.minQty, item.maxQty,
                        item.rate, item.rate, item.rate,
                        item.includedQty,
                        item.roundingDivisions
                );
        }
    }

}
