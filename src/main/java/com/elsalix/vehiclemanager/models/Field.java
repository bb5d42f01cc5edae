package com.elsalix.vehiclemanager.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One entry of fields_dictionary: a field's name as in FieldKey, its display name, and the values
 * its codes stand for.
 */
public class Field {
    @SerializedName("fieldName")
    private String fieldName;

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("values")
    private Map<String, String> values;

    public String getFieldName() { return fieldName; }
    public String getDisplayName() { return displayName; }

    /**
     * The value the code stands for, or null when the field has no value for it.
     */
    public String getValueByKey(String code) {
        return values != null ? values.get(code) : null;
    }
}
