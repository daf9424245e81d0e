/*
 * Builds a Wait from a JSON object, reading each field by name with a fallback when it is absent:
 * an empty id, a rate of 0, a 60-second time unit and 0 included units. Numbers are read as
 * doubles and narrowed to float.
 */
package com.tallemex.tranair.dispatch;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class WaitTimeDeserializer extends JsonDeserializer<Wait> {
    private static final String TAG = WaitTimeDeserializer.class.getSimpleName();

    @Override
    public Wait deserialize(final JsonParser p, final DeserializationContext context) throws IOException {
        final JsonNode node = p.getCodec().readTree(p);

        String id = getStringProperty(node, "id");
        float timeUnitRate = (float) getFloatProperty(node, "timeUnitRate", 0);
        float timeUnitSeconds = (float) getFloatProperty(node, "timeUnitSeconds", 60);
        float includedUnits = (float) getFloatProperty(node, "includedUnits", 0);

        // An explicit zero unit length is also replaced by 60, so {"timeUnitSeconds":0} gives the
        // same unit as leaving the field out.
        if (timeUnitSeconds == 0){
            timeUnitSeconds = 60;
        }

        return new Wait(id ,  timeUnitRate, timeUnitSeconds, includedUnits);
    }

    @NonNull
    private static String getStringProperty(@NonNull JsonNode node, @NonNull String propertyName) {
        final JsonNode child = node.get(propertyName);
        // Only an absent key gets the empty-string fallback.
        return (child != null) ? child.asText() : "";
    }

    @NonNull
    private static double getFloatProperty(@NonNull JsonNode node, @NonNull String propertyName, double defaultValue) {
        final JsonNode child = node.get(propertyName);
        return child != null ? child.asDouble() : defaultValue;
    }
}
