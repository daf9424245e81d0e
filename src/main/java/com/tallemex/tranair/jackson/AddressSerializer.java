/*
 * Writes an Android Address as a flat JSON object, using the field names AddressDeserializer reads
 * back. Text fields are written only when they are set. Designation and note come from the extras
 * Bundle, and the address lines are joined into one "address" string. Latitude and longitude are
 * always written, as 0 when absent.
 */
package com.tallemex.tranair.jackson;

import android.location.Address;
import android.os.Bundle;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class AddressSerializer extends JsonSerializer<Address> {

    @Override
    public void serialize(Address address, JsonGenerator generator, SerializerProvider serializers) throws IOException {
        Bundle extras = address.getExtras();
        generator.writeStartObject();
        if (extras != null && extras.containsKey("designation")) {
            generator.writeStringField("designation", extras.getString("designation"));
        }
        if (address.getFeatureName() != null) {
            generator.writeStringField("landmark", address.getFeatureName());
        }
        // getMaxAddressLineIndex is -1 when the Address has no lines, so the "address" field is
        // left out entirely.
        if (address.getMaxAddressLineIndex() > -1) {
            StringBuilder formattedAddress = new StringBuilder();
            formattedAddress.append(address.getAddressLine(0));
            // The lines are joined with ", ". For example, "12 Oak St" and "Springfield" become
            // "12 Oak St, Springfield".
            int addressLines = address.getMaxAddressLineIndex() + 1;
            for (int i = 1; i < addressLines; i++) {
                formattedAddress.append(", ").append(address.getAddressLine(i));
            }
            generator.writeStringField("address", formattedAddress.toString());
        }
        // A missing coordinate is written as 0. When both are 0, AddressDeserializer reads the
        // object back as no address.
        generator.writeNumberField("latitude", address.hasLatitude() ? address.getLatitude() : 0);
        generator.writeNumberField("longitude", address.hasLongitude() ? address.getLongitude() : 0);
        if (address.getThoroughfare() != null) {
            generator.writeStringField("street_name", address.getThoroughfare());
        }
        if (address.getSubThoroughfare() != null) {
            generator.writeStringField("street_num", address.getSubThoroughfare());
        }
        if (address.getPremises() != null) {
            generator.writeStringField("suite", address.getPremises());
        }
        if (address.getLocality() != null) {
            generator.writeStringField("city", address.getLocality());
        }
        if (address.getAdminArea() != null) {
            generator.writeStringField("state", address.getAdminArea());
        }
        if (address.getPostalCode() != null) {
            generator.writeStringField("zip", address.getPostalCode());
        }
        if (extras != null && extras.containsKey("note")) {
            generator.writeStringField("note", extras.getString("note"));
        }
        generator.writeEndObject();
    }

}
