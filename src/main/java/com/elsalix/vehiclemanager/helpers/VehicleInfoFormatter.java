/*
 * Turns raw coded strings into display text. A fixed-width wheel base becomes one or two decimal
 * numbers, and a ton rating code is looked up in a Field map, either whole or one character at a
 * time.
 */
package com.elsalix.vehiclemanager.helpers;

import com.elsalix.vehiclemanager.models.Field;

public class VehicleInfoFormatter {
    public static String formatWheelBase (String wheelBase){

        // Eight characters hold two four-digit values in tenths: "10201150" gives "102.0 - 115.0",
        // and "10200000" gives just "102.0". Non-numeric input throws NumberFormatException.
        if (wheelBase.length() == 8){
            float wheelBase1 = Float.parseFloat(wheelBase.substring(0,4)) / 10;
            float wheelBase2 = Float.parseFloat(wheelBase.substring(4,8)) / 10;
            if (wheelBase2 == 0){
                return String.valueOf(wheelBase1);
            } else {
                return String.valueOf(wheelBase1) + " - " + String.valueOf(wheelBase2);
            }
        } else if (wheelBase.length() == 4){
            return String.valueOf(Float.parseFloat(wheelBase.substring(0,4)) / 10);
        }

        return wheelBase;
    }

    public static String formatTonRating (String code, Field mapFile) {

        if (mapFile == null) {
            return code;
        }

        // A two-character code is split and each character mapped; "x - y" is shown only when both
        // map, otherwise the whole code is looked up.
        if (code.length() == 2) {
            String code1 = String.valueOf(code.charAt(0));
            String code2 = String.valueOf(code.charAt(1));

            String value1 = mapFile.getValueByKey(code1);
            String value2 = mapFile.getValueByKey(code2);

            if (value1 != null && value2 != null) {
                return value1 + " - " + value2;
            }
        }

        String value = mapFile.getValueByKey(code);

        return value != null ? value : code;
    }

}
