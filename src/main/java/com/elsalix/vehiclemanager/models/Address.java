/*
 * Serializable holder for a location's phone number and city, filled by Gson from the JSON keys
 * "phone1" and "city".
 */
package com.elsalix.vehiclemanager.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {
    @SerializedName("phone1")
    protected String phoneNumber;

    @SerializedName("city")
    protected String city;

    public String getPhoneNumber() { return phoneNumber; }

    public String getCity() { return city; }
}
