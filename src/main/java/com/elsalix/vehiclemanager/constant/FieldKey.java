/*
 * Central set of string keys for vehicle fields, one constant per field, grouped by name into
 * identity, transmission, engine, electrical, size and equipment entries. The values are
 * compile-time constants, so callers inline them, and a changed value takes effect only where code
 * is recompiled. Using the constants instead of literals keeps each key spelled the same
 * everywhere.
 */
package com.elsalix.vehiclemanager.constant;

public class FieldKey {
    /**
     * The key value is InputVIN, not VIN. Code matches on the value, so renaming the constant is
     * harmless, but changing this string changes the key.
     */
    public static final String VIN = "InputVIN";
    public static final String YEAR = "Year";
    public static final String MAKE = "Make";
    public static final String SERIES = "Series";
    public static final String MODEL = "Model";
    public static final String COUNTRY_OF_ORIGIN = "CountryOfOrigin";
    public static final String VEHICLE_TYPE = "VehicleType";
    public static final String TRANSMISSION = "Transmission";
    public static final String TRANSMISSION_SPEED = "TransmissionSpeed";
    public static final String TRANSMISSION_SPEED_CODE = "TransmissionSpeedCode";
    public static final String FUEL = "Fuel";
    /**
     * Engine keys carry the EngineInfo prefix in their values, matching the constant names.
     */
    public static final String ENGINE_INFO_BLOCK_TYPE = "EngineInfoBlockType";
    public static final String ENGINE_INFO_CARBURETION = "EngineInfoCarburetion";
    public static final String ENGINE_INFO_CARBURETION_CODE = "EngineInfoCarburetionCode";
    public static final String ENGINE_INFO_ASPIRATION = "EngineInfoAspiration";
    public static final String ENGINE_INFO_CYLINDERS = "EngineInfoCylinders";
    public static final String ENGINE_INFO_LITERS = "EngineInfoLiters";
    public static final String ENGINE_INFO_HEAD = "EngineInfoHead";
    public static final String ENGINE_INFO_VALVES_PER_CYL = "EngineInfoValvesPerCyl";
    public static final String ELECTRIC_BATTERY_TYPE = "ElectricBatteryType";
    public static final String ELECTRIC_BATTERY_VOLTS = "ElectricBatteryVolts";
    public static final String TON_RATING = "TonRating";
    public static final String WHEEL_BASE = "WheelBase";
    public static final String BODY_TYPE = "BodyType";
    /**
     * ABS keeps an all-capitals value identical to its constant name, unlike most keys here.
     */
    public static final String ABS = "ABS";
    public static final String AIR_COND = "AirCond";
    public static final String DAYTIME_RUNNING_LIGHTS = "DaytimeRunningLights";
    public static final String POWER_BRAKES = "PowerBrakes";
    public static final String POWER_STEERING = "PowerSteering";
    public static final String POWER_WINDOWS = "PowerWindows";
    public static final String ROOF = "Roof";
    public static final String TILT_WHEEL = "TiltWheel";
    public static final String RADIO = "Radio";
    /**
     * Optional equipment comes in numbered pairs, 1 and 2, for roof, radio and transmission. Each
     * is a separate key alongside the base Roof, Radio and Transmission keys.
     */
    public static final String OPT_ROOF_1 = "OptRoof1";
    public static final String OPT_ROOF_2 = "OptRoof2";
    public static final String OPT_RADIO_1 = "OptRadio1";
    public static final String OPT_RADIO_2 = "OptRadio2";
    public static final String OPT_TRANS_1 = "OptTrans1";
    public static final String OPT_TRANS_2 = "OptTrans2";
}
