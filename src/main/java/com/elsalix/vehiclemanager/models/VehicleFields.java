/*
 * Display configuration read by Gson: the order of fields to show and a list of Field entries
 * looked up by field name. getFormattedValue turns a raw code into display text by trying special
 * formatting first, then the field's mapping, then the code itself.
 */
package com.elsalix.vehiclemanager.models;

import com.elsalix.vehiclemanager.helpers.VehicleInfoFormatter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleFields {
    @SerializedName("sortOrder")
    private List<String> sortOrder;

    @SerializedName("vehicleFields")
    private List<Field> fields;

    public List<String> getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(List<String> sortOrder) {
        this.sortOrder = sortOrder;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    /**
     * Linear search by exact name that returns the first match or null; a null field list throws
     * NullPointerException.
     */
    public Field getFieldByKey(String key) {
        for (Field field : fields) {
            if (field.getFieldName().equals(key)) {
                return field;
            }

        }

        return null;
    }
    public String getDisplayFieldName(String fieldName) {
        Field field = getFieldByKey(fieldName);
        if (field != null) {
            return field.getDisplayName();
        }

        return fieldName;
    }

    public String getFormattedValue(String key, String code) {
        if (code == null || code.equals("")) {
            return "";
        }

        String value = getSpecialFormatting(key, code);
        if (value != null) {
            return value;
        }

        Field field = getFieldByKey(key);

        if (field != null) {
            value = field.getValueByKey(code);
        }

        return value != null ? value : code;
    }

    /**
     * Returns null for keys without a special rule, which sends getFormattedValue on to the Field
     * mapping; the two handled keys never return null.
     */
    public String getSpecialFormatting(String key, String code) {
        switch (key) {
            case "WheelBase":
                return VehicleInfoFormatter.formatWheelBase(code);
            case "TonRating":
                return VehicleInfoFormatter.formatTonRating(code, getFieldByKey(key));
            default:
                return null;
        }
    }
}
