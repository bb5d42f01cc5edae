/*
 * Result of storing a vehicle: success means status equals "SUCCESS" ignoring case, and a null
 * status counts as failure.
 */
package com.elsalix.vehiclemanager.models;

import com.google.gson.annotations.SerializedName;

public class StoreVehicleResponse {
    @SerializedName("status")
    private String status;

    public boolean successful(){
        if ("SUCCESS".equalsIgnoreCase(status)) {
            return true;
        } else {
            return false;
        }
    }
}
