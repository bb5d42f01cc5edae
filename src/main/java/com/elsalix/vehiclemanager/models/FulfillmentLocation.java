/*
 * One store location of a customer, read by Gson; Customer uses primaryFlag to choose which
 * location supplies the phone number and store text.
 */
package com.elsalix.vehiclemanager.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FulfillmentLocation implements Serializable {
    @SerializedName("address")
    protected Address address;

    @SerializedName("primaryFlag")
    protected boolean isPrimaryLocation;

    @SerializedName("storeNumber")
    protected String storeNumber;

    public String getStoreNumber() { return storeNumber; }

    public boolean isPrimaryLocation() { return isPrimaryLocation; }

    public Address getAddress() { return address; }

}
