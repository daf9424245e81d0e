/*
 * Builds an Android Address from a JSON object that holds coordinates and optional text fields,
 * the reverse of what AddressSerializer writes. Coordinates of exactly 0,0 mean there is no
 * address, and the method returns null. Otherwise each non-empty text field goes to its Address
 * setter, the country code is set to US, AddressUtil runs over the filled Address, and note and
 * designation go into the extras Bundle. getProperty turns missing text properties into empty
 * strings, so they are skipped and never stored.
 */
package com.tallemex.tranair.jackson;

import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.tallemex.tranair.dispatch.AddressUtil;

import java.io.IOException;
import java.util.Locale;

public class AddressDeserializer extends JsonDeserializer<Address> {

    @Override
    public Address deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        // The whole object is read as a tree so that fields can be looked up by name in any order.
        JsonNode node = parser.getCodec().readTree(parser);
        double latitude = node.get("latitude").asDouble();
        double longitude = node.get("longitude").asDouble();

        Address address;

        // Both values must be zero. A point on the equator with a nonzero longitude still builds
        // an address. AddressSerializer writes 0 for missing coordinates, so an Address without
        // them round-trips to null.
        if (latitude == 0 && longitude == 0) {
            address = null;
        } else {
            String landmark = getProperty(node, "landmark");
            String formattedAddress = getProperty(node, "address");
            String streetNumber = getProperty(node, "street_num");
            String streetName = getProperty(node, "street_name");
            String suite = getProperty(node, "suite");
            String city = getProperty(node, "city");
            String state = getProperty(node, "state");
            String zip = getProperty(node, "zip");
            String designation = getProperty(node, "designation");
            String note = getProperty(node, "note");

            address = new Address(Locale.getDefault());
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            // Example: a landmark "Union Station" with the address "Union Station, 50 Main St"
            // matches as a prefix, so no feature name is set.
            if (!landmark.isEmpty()) {
                // only set the feature name if it isn't a duplicate of the address
                if (!formattedAddress.startsWith(landmark)) {
                    address.setFeatureName(landmark);
                }
            }
            if (!streetNumber.isEmpty()) {
                address.setSubThoroughfare(streetNumber);
            }
            if (!streetName.isEmpty()) {
                address.setThoroughfare(streetName);
            }
            if (!suite.isEmpty()) {
                address.setPremises(suite);
            }
            if (!city.isEmpty()) {
                address.setLocality(city);
            }
            if (!state.isEmpty()) {
                address.setAdminArea(state);
            }
            if (!zip.isEmpty()) {
                address.setPostalCode(zip);
            }
            // The country code is set even when every other text field is empty.
            address.setCountryCode("US");

            // This runs only after every field and the country code are set, so it sees the final
            // values.
            AddressUtil.populateAddressLines(address);

            // The Bundle is attached even when neither key is present, so each returned address
            // carries extras.
            Bundle extras = new Bundle();
            if (!note.isEmpty()) {
                extras.putString("note", note);
            }
            if (!designation.isEmpty()) {
                extras.putString("designation", designation);
            }
            address.setExtras(extras);
        }
        return address;
    }

    @NonNull
    private static String getProperty(@NonNull JsonNode node, @NonNull String propertyName) {
        JsonNode valueNode = node.get(propertyName);
        return valueNode != null ? valueNode.asText() : "";
    }

}
