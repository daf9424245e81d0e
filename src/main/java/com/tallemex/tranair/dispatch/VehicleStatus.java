/*
 * Fixed set of vehicle states, with no data or behaviour attached.
 */
package com.tallemex.tranair.dispatch;

public enum VehicleStatus {
    UNKNOWN,
    OFF,
    BUSY,
    CLEAR,
    ASSIGNED,
    LOADED,
    ARRIVE_ORIGIN
}
