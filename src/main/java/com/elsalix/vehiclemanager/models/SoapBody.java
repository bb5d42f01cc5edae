/*
 * Body of a parsed SOAP reply, mapped by Gson from element names. Each element absent from the
 * reply stays null, so callers check hasFault before reading a result.
 */
package com.elsalix.vehiclemanager.models;

import com.google.gson.annotations.SerializedName;

public class SoapBody {
    @SerializedName("LoginResponse")
    protected LoginResponse loginResponse;

    @SerializedName("VINLookupResponse")
    protected VehicleLookupResponse vehicleLookupResponse;

    @SerializedName("InsertVehicleResponse")
    protected StoreVehicleResponse storeVehicleResponse;

    @SerializedName("Fault")
    protected Fault fault;

    public LoginResponse getLoginResponse() { return loginResponse; }
    public VehicleLookupResponse getVehicleLookupResponse() { return vehicleLookupResponse; }
    public StoreVehicleResponse getStoreVehicleResponse() { return storeVehicleResponse; }
    public Fault getFault() { return fault; }
    /**
     * Returns a boxed Boolean that is never null: true exactly when a Fault element was parsed.
     */
    public Boolean hasFault() {
        if (fault != null) {
            return true;
        }

        return false;
    }
}
