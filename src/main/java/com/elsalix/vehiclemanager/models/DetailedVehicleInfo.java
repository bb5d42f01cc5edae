/*
 * Builds the ordered list of label/value pairs shown for a vehicle. For each field name in the
 * VehicleFields sort order it takes the vehicle's own value, falls back to the lookup response,
 * formats the result and keeps it only if non-empty. The list is rebuilt in the constructor and
 * again whenever a lookup response is added.
 */
package com.elsalix.vehiclemanager.models;

import java.util.ArrayList;
import java.util.List;

public class DetailedVehicleInfo {
    private VehicleFields vehicleFields;

    private Vehicle vehicle;
    private VehicleLookupResponse vehicleLookupResponse;
    private List<KeyValue> vehicleInfo;

    public DetailedVehicleInfo(VehicleFields vehicleFields, Vehicle vehicle) {
        this.vehicleFields = vehicleFields;
        this.vehicle = vehicle;
        this.vehicleInfo = new ArrayList<>();

        updateVehicleInfo();
    }

    public List<KeyValue> getVehicleInfo() {
        return vehicleInfo;
    }

    public void addVehicleLookupResponse(VehicleLookupResponse vehicleLookupResponse) {
        this.vehicleLookupResponse = vehicleLookupResponse;

        updateVehicleInfo();
    }

    private void updateVehicleInfo() {
        List<String> fieldNames = vehicleFields.getSortOrder();

        // Clearing rather than replacing keeps the same list object, so a list already obtained
        // from getVehicleInfo reflects the rebuild.
        vehicleInfo.clear();

        for (String fieldName : fieldNames) {
            String updatedValue = getValueByKey(fieldName);

            // getFormattedValue returns "" when there is nothing to show, so such fields are left
            // out of the list.
            if (!updatedValue.isEmpty()) {
                vehicleInfo.add(new KeyValue(fieldName, updatedValue));
            }
        }
    }

    private String getValueByKey(String key) {
        String vehicleValue = vehicle.getValueByKey(key);
        String lookupValue = "";
        // A value stored on the vehicle wins. The lookup response is consulted only when the
        // vehicle returns "" or null (a known key whose field is unset).
        if (vehicleValue == null || vehicleValue.equals("")) {
            if (this.vehicleLookupResponse != null) {
                lookupValue = this.vehicleLookupResponse.getValueByKey(key, vehicle.getVehicleId());
            }
            return vehicleFields.getFormattedValue(key, lookupValue);
        } else {
            return vehicleFields.getFormattedValue(key, vehicleValue);
        }
    }
}
