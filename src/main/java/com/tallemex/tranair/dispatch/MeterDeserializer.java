/*
 * A Jackson deserializer that reads a meter JSON object as a tree and builds a Meter from its
 * named properties, filling in defaults for missing keys. Each of the three helpers looks up one
 * key and returns either its converted value or a default.
 */
package com.tallemex.tranair.dispatch;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class MeterDeserializer extends JsonDeserializer<Meter> {

    private static final String TAG = MeterDeserializer.class.getSimpleName();

    @Override
    public Meter deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonNode meterNode = parser.getCodec().readTree(parser);

        String id = getStringProperty(meterNode, "id");

        float flagRate =  (float) getFloatProperty(meterNode, "flag", 0);

        float distancePrice = (float) getFloatProperty(meterNode, "distance", 0);

        // A missing divisor defaults to 1, not 0. An explicit JSON null still reads as 0, because
        // asDouble on a null node returns 0.
        float initialDivisor = (float) getFloatProperty(meterNode, "divisor", 1);

        float includedUnits = (float) getFloatProperty(meterNode, "includedUnits", 0);

        // Read as an int: 25.7 truncates to 25, and a missing key gives 0.
        int speedThreshold = getIntProperty(meterNode, "threshold");

        float timeUnitRate = (float) getFloatProperty(meterNode, "timeUnitRate", 0);

        float timeUnitSeconds = (float) getFloatProperty(meterNode, "timeUnitSeconds", 60);
            // Also catches an explicit 0 in the JSON, so a Meter built here never has a zero time
            // unit length.
            if(timeUnitSeconds == 0){
                timeUnitSeconds = 60;
            }

        float minimumFare = (float) getFloatProperty(meterNode, "minimumFare", 0);


        return new Meter(id, flagRate, distancePrice, initialDivisor, includedUnits,
                timeUnitRate, timeUnitSeconds, speedThreshold, minimumFare);
    }
    
    @NonNull
    private static String getStringProperty(@NonNull JsonNode jsonNode,
                                            @NonNull String propertyName) {
        JsonNode node = jsonNode.get(propertyName);
        // A missing id becomes an empty string, never null.
        return node != null ? node.asText() : "";
    }

    @NonNull

    private static double getFloatProperty(@NonNull JsonNode jsonNode,
                                          @NonNull String propertyName, double defaultValue) {
        JsonNode node = jsonNode.get(propertyName);
        return node != null ? node.asDouble() : defaultValue;
    }

    @NonNull
    private static int getIntProperty(@NonNull JsonNode jsonNode,
                                           @NonNull String propertyName) {
        JsonNode node = jsonNode.get(propertyName);
        return node != null ? node.asInt() : 0;
    }
}
