/*
 * Normalises a scanned VIN by dropping a leading "I" from 18-character input, and checks that a
 * VIN is 15 to 17 letters or digits, excluding I, O and Q.
 */
package com.elsalix.vehiclemanager.helpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VinHelper {
    public static String format(String vinCode) {
        if (vinCode.length() == 18) {
            String firstCharacter = vinCode.substring(0, 1);
            if (firstCharacter.equals("I")) {
                return vinCode.substring(1);
            }
        }

        return vinCode;
    }
    public static boolean validate(String vinCode) {
        Pattern pattern = Pattern.compile("[A-HJ-NP-Za-hj-np-z0-9]{15,17}");
        Matcher matcher = pattern.matcher(vinCode);

        return matcher.matches();
    }
}
