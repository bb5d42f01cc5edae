/*
 * SOAP fault read by Gson from "faultcode" and "faultstring", plus shared instances for
 * client-side errors. The getters never return null and substitute a generic code and message for
 * a missing field.
 */
package com.elsalix.vehiclemanager.models;

import com.google.gson.annotations.SerializedName;

public class Fault {
    @SerializedName("faultcode")
    protected String code;
    @SerializedName("faultstring")

    protected String error;

    public static Fault NETWORK_ERROR = new Fault("NETWORK_ERROR", "The service is unreachable.");
    public static Fault GENERAL_ERROR = new Fault("GENERAL_ERROR", "An error occurred.");
    /**
     * This instance carries the code "PARSING_ERROR", so code comparisons must use that string,
     * not the field name.
     */
    public static Fault UNEXPECTED_RESPONSE = new Fault("PARSING_ERROR", "An unexpected response was received from the server.");
    public static Fault NOT_LOGGED_IN_FOR_UPLOAD = new Fault("NOT_LOGGED_IN_UPLOAD", "Cannot upload, not logged in.");
    public static Fault INVALID_TOKEN = new Fault("INVALID_TOKEN", "Token is expired or invalid. Please login again.");

    public Fault() {}

    public Fault(String code, String error) {
        this();
        this.code = code;
        this.error = error;
    }

    public String getCode() {
        if (this.code == null) {
            return "UNSPECIFIED_ERROR";
        } else {
            return this.code;
        }
    }

    public String getError() {
        if (this.error == null) {
            return "An error has occurred.";
        } else {
            return this.error;
        }
    }

}
