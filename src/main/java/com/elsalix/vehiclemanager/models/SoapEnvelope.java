/*
 * Top level of a parsed SOAP reply; Gson fills it from the "Body" element.
 */
package com.elsalix.vehiclemanager.models;

import com.google.gson.annotations.SerializedName;

public class SoapEnvelope {
    @SerializedName("Body")
    protected SoapBody body;

    public SoapBody getBody() {
        return body;
    }
}
