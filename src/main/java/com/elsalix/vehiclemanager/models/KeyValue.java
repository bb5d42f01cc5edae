package com.elsalix.vehiclemanager.models;

/**
 * One row of vehicle detail: a field name and its formatted value.
 */
public class KeyValue {
    private final String key;
    private final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }
    public String getValue() { return value; }
}
