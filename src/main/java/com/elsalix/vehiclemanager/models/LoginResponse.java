/*
 * Login reply body read by Gson: the session token and the customer account it belongs to.
 */
package com.elsalix.vehiclemanager.models;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("token")
    protected String token;

    @SerializedName("customer")
    protected Customer customer;

    public String getToken() { return token; }
    public Customer getCustomer() { return customer; }
}
