/*
 * Lists the kinds of GPS update, each with a one-character code.
 */
package com.tallemex.tranair.dispatch;

public enum GpsUpdateType {

    DISTANCE('D'), TIME('T'), STATUS('M'), ZONE('Z'), PING('P');

    private final char mCode;

    GpsUpdateType(char code) {
        mCode = code;
    }

    public char code() {
        return mCode;
    }

}
