/*
 * Holds a VIN lookup reply as Gson maps it and turns it into app data. getPossibleVehicles builds
 * one Vehicle per VehicleInfo, each carrying the reply's VIN and labelled by
 * getMultiChoiceIdentifier. getValueByKey finds a single value by its FieldKey name, matching the
 * name by reflection against the SerializedName annotations of VehicleInfo, so the JSON names also
 * serve as the lookup keys.
 */
package com.elsalix.vehiclemanager.models;

import android.text.TextUtils;

import com.elsalix.vehiclemanager.constant.FieldKey;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The VINLookupResponse element of a reply: the VIN asked for and one VehicleInfo per vehicle it
 * may be.
 */
public class VehicleLookupResponse {
    @SerializedName("InputVIN")
    protected String vin;

    @SerializedName("VehicleInfo")
    protected List<VehicleInfo> vehicleInfoList;

    /**
     * Replaces the VIN used both by getPossibleVehicles and by the VIN key of getValueByKey.
     */
    public void setVIN(String vin) {
        this.vin = vin;
    }

    public ArrayList<Vehicle> getPossibleVehicles() {
        ArrayList<Vehicle> vehicles = new ArrayList<>();
        // A reply without VehicleInfo gives an empty list, never null.
        if (vehicleInfoList == null) {
            return vehicles;
        }
        for (VehicleInfo info : vehicleInfoList) {
            Vehicle vehicle = new Vehicle(vin, info.make, info.model, info.year, info.vehicleId, info.getMultiChoiceIdentifier());
            vehicle.setEngineInfoLiters(info.engineInfoLiters);
            vehicle.setEngineInfoBlockType(info.engineInfoBlockType);
            vehicle.setEngineInfoCylinders(info.engineInfoCylinders);
            vehicles.add(vehicle);
        }
        return vehicles;
    }

    /**
     * The value of a FieldKey in the reply: the VIN, or the field of the vehicle with the given
     * vehicleId. Null when the reply has none.
     */
    public String getValueByKey(String key, String vehicleId) {
        // Answered before the vehicle search, so the VIN is found even when the reply has no
        // vehicles or the id matches none.
        if (FieldKey.VIN.equals(key)) {
            return vin;
        }
        if (vehicleInfoList == null) {
            return null;
        }
        VehicleInfo info = null;
        for (VehicleInfo candidate : vehicleInfoList) {
            // TextUtils.equals treats two nulls as equal, so a null vehicleId picks the first
            // entry without an id. With duplicate ids, the first one wins.
            if (TextUtils.equals(candidate.vehicleId, vehicleId)) {
                info = candidate;
                break;
            }
        }
        if (info == null) {
            return null;
        }
        // Each annotated field is a String and is package-private in a class of this package, so
        // the get and the cast hold without setAccessible. A key that no annotation carries falls
        // through to null.
        for (java.lang.reflect.Field field : VehicleInfo.class.getDeclaredFields()) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            if (name != null && name.value().equals(key)) {
                try {
                    return (String) field.get(info);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /**
     * One possible vehicle, its values named as in FieldKey.
     */
    public static class VehicleInfo {
        /**
         * The annotation values double as FieldKey names for getValueByKey, so renaming one
         * changes both the JSON it reads and the key it answers to. vehicleId is reachable as a
         * key too.
         */
        @SerializedName("vehicleId") String vehicleId;
        @SerializedName(FieldKey.YEAR) String year;
        @SerializedName(FieldKey.MAKE) String make;
        @SerializedName(FieldKey.MODEL) String model;
        @SerializedName(FieldKey.SERIES) String series;
        @SerializedName(FieldKey.COUNTRY_OF_ORIGIN) String countryOfOrigin;
        @SerializedName(FieldKey.VEHICLE_TYPE) String vehicleType;
        @SerializedName(FieldKey.TRANSMISSION) String transmission;
        @SerializedName(FieldKey.TRANSMISSION_SPEED) String transmissionSpeed;
        @SerializedName(FieldKey.TRANSMISSION_SPEED_CODE) String transmissionSpeedCode;
        @SerializedName(FieldKey.FUEL) String fuel;
        @SerializedName(FieldKey.ENGINE_INFO_BLOCK_TYPE) String engineInfoBlockType;
        @SerializedName(FieldKey.ENGINE_INFO_CARBURETION) String engineInfoCarburetion;
        @SerializedName(FieldKey.ENGINE_INFO_CARBURETION_CODE) String engineInfoCarburetionCode;
        @SerializedName(FieldKey.ENGINE_INFO_ASPIRATION) String engineInfoAspiration;
        @SerializedName(FieldKey.ENGINE_INFO_CYLINDERS) String engineInfoCylinders;
        @SerializedName(FieldKey.ENGINE_INFO_LITERS) String engineInfoLiters;
        @SerializedName(FieldKey.ENGINE_INFO_HEAD) String engineInfoHead;
        @SerializedName(FieldKey.ENGINE_INFO_VALVES_PER_CYL) String engineInfoValvesPerCyl;
        @SerializedName(FieldKey.ELECTRIC_BATTERY_TYPE) String electricBatteryType;
        @SerializedName(FieldKey.ELECTRIC_BATTERY_VOLTS) String electricBatteryVolts;
        @SerializedName(FieldKey.TON_RATING) String tonRating;
        @SerializedName(FieldKey.WHEEL_BASE) String wheelBase;
        @SerializedName(FieldKey.BODY_TYPE) String bodyType;
        @SerializedName(FieldKey.ABS) String abs;
        @SerializedName(FieldKey.AIR_COND) String airCond;
        @SerializedName(FieldKey.DAYTIME_RUNNING_LIGHTS) String daytimeRunningLights;
        @SerializedName(FieldKey.POWER_BRAKES) String powerBrakes;
        @SerializedName(FieldKey.POWER_STEERING) String powerSteering;
        @SerializedName(FieldKey.POWER_WINDOWS) String powerWindows;
        @SerializedName(FieldKey.ROOF) String roof;
        @SerializedName(FieldKey.TILT_WHEEL) String tiltWheel;
        @SerializedName(FieldKey.RADIO) String radio;
        @SerializedName(FieldKey.OPT_ROOF_1) String optRoof1;
        @SerializedName(FieldKey.OPT_ROOF_2) String optRoof2;
        @SerializedName(FieldKey.OPT_RADIO_1) String optRadio1;
        @SerializedName(FieldKey.OPT_RADIO_2) String optRadio2;
        @SerializedName(FieldKey.OPT_TRANS_1) String optTrans1;
        @SerializedName(FieldKey.OPT_TRANS_2) String optTrans2;

        /**
         * What tells this vehicle apart from the others of its VIN: series, body type and engine,
         * e.g. "LT SU 5.3 V8".
         */
        String getMultiChoiceIdentifier() {
            // The liters are kept apart from the block type and cylinders by a space, while those
            // two are joined without one. With liters "2.0" and the other two null, engine is "2.0
            // " and trim makes it "2.0". With all three empty, it trims to "" and is dropped.
            String engine = TextUtils.isEmpty(engineInfoLiters) ? "" : engineInfoLiters + " ";
            engine += (engineInfoBlockType == null ? "" : engineInfoBlockType) + (engineInfoCylinders == null ? "" : engineInfoCylinders);
            List<String> parts = new ArrayList<>();
            // Empty or null parts are skipped. A vehicle with only body type "PK" and cylinders
            // "6" gives "PK 6", and one with nothing gives an empty string.
            for (String part : new String[]{series, bodyType, engine.trim()}) {
                if (!TextUtils.isEmpty(part)) {
                    parts.add(part);
                }
            }
            return TextUtils.join(" ", parts);
        }
    }
}
