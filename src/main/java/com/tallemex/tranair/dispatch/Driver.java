/*
 * Holds a driver's name, number and header, built by Jackson from the JSON properties "name",
 * "number" and "header". Null values are replaced so getters never return null; UNKNOWN, with all
 * three empty, is what Dispatch broadcasts when the vehicle goes OFF or UNKNOWN.
 */
package com.tallemex.tranair.dispatch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Driver {

    public static final Driver UNKNOWN = new Driver("", "", "");

    private final String mName;
    private final String mNumber;
    private final String mHeader;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public Driver(@JsonProperty("name") String name,
                  @JsonProperty("number") String number,
                  @JsonProperty("header") String header) {
        mName = name == null ? "" : name;
        mNumber = number == null ? "" : number;
        mHeader = header == null ? "" : header;
    }

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getHeader() {
        return mHeader;
    }

}
