/*
 * Checks the app's VehicleFields dictionary on fixed inputs: code names, wheel base ranges, ton
 * ratings and display names. It then checks the rows of DetailedVehicleInfo, first built from a
 * Vehicle alone and then with a parsed VIN lookup reply added.
 */
package com.elsalix.vehiclemanager.models;

import static com.elsalix.vehiclemanager.AppTestSupport.app;
import static org.junit.Assert.assertEquals;

import com.elsalix.vehiclemanager.api.XmlSanitizer;
import com.stanfy.gsonxml.GsonXmlBuilder;

import java.util.List;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParserFactory;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The display rules of the app's field dictionary (res/raw/fields_dictionary.json). */
@RunWith(RobolectricTestRunner.class)
public class VehicleFieldsTest {

    @Test
    public void codesWheelBaseAndTonRatingAreFormatted() {
        VehicleFields fields = app().getVehicleFields();
        // A known code gives its name, an unknown code such as "Q" comes back unchanged, and null
        // gives an empty string.
        assertEquals("Gas", fields.getFormattedValue("Fuel", "G"));
        assertEquals("Q", fields.getFormattedValue("Fuel", "Q"));
        assertEquals("", fields.getFormattedValue("Fuel", null));
        // An eight-digit value reads as two four-digit values in tenths: 1095 and 1150 give "109.5
        // - 115.0". A zero second half gives one value, and a four-digit value such as 1160 gives
        // "116.0".
        assertEquals("109.5 - 115.0", fields.getFormattedValue("WheelBase", "10951150"));
        assertEquals("109.5", fields.getFormattedValue("WheelBase", "10950000"));
        assertEquals("116.0", fields.getFormattedValue("WheelBase", "1160"));
        // Each digit is looked up on its own and the names are joined with " - ". A value with no
        // mapping, such as "9Z", comes back as given.
        assertEquals("1/2 Ton - 3/4 Ton", fields.getFormattedValue("TonRating", "13"));
        assertEquals("1 Ton", fields.getFormattedValue("TonRating", "4"));
        assertEquals("9Z", fields.getFormattedValue("TonRating", "9Z"));
        assertEquals("Air Conditioning", fields.getDisplayFieldName("AirCond"));
        // A field with no dictionary entry keeps its own key as the display name.
        assertEquals("Unknown", fields.getDisplayFieldName("Unknown"));
    }

    @Test
    public void detailTakesTheVehicleFirstThenTheLookupInDictionaryOrder() {
        Vehicle vehicle = new Vehicle("1FTFW1EF3EF100002", "FORD", "F-150", "2014", "1", null);
        vehicle.setEngineInfoLiters("5.0"); // block type and cylinders unset
        DetailedVehicleInfo info = new DetailedVehicleInfo(app().getVehicleFields(), vehicle);
        // Only fields that have a value make a row, so the unset block type and cylinder count add
        // none.
        assertEquals("InputVIN Year Make Model EngineInfoLiters", keys(info.getVehicleInfo()));

        // The reply gives EngineInfoLiters 3.5, unlike the vehicle's 5.0, to show which source
        // wins; vehicleId must add no row.
        String reply = XmlSanitizer.normalizeXml("<e:Envelope><e:Body><v:VINLookupResponse><v:VehicleInfo><v:vehicleId>1</v:vehicleId>"
                + "<v:EngineInfoLiters>3.5</v:EngineInfoLiters><v:EngineInfoCylinders>6</v:EngineInfoCylinders>"
                + "<v:AirCond>O</v:AirCond></v:VehicleInfo></v:VINLookupResponse></e:Body></e:Envelope>");
        // Same-name lists let repeated VehicleInfo elements become a list. The lambda cannot throw
        // a checked exception, so a parser that fails to build ends the test as an AssertionError.
        SoapEnvelope envelope = new GsonXmlBuilder().setSameNameLists(true).setXmlParserCreator(() -> {
            try {
                return XmlPullParserFactory.newInstance().newPullParser();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).create().fromXml(reply, SoapEnvelope.class);
        info.addVehicleLookupResponse(envelope.getBody().getVehicleLookupResponse());
        List<KeyValue> rows = info.getVehicleInfo();
        // The lookup only adds fields the vehicle lacked: cylinders and air conditioning are
        // appended in dictionary order.
        assertEquals("InputVIN Year Make Model EngineInfoLiters EngineInfoCylinders AirCond", keys(rows));
        // Index 4 is EngineInfoLiters: the vehicle's 5.0 is kept over the reply's 3.5.
        assertEquals("5.0", rows.get(4).getValue());
        // Index 6 is AirCond, whose code "O" is shown as "Optional".
        assertEquals("Optional", rows.get(6).getValue());
    }

    /**
     * Joins the row keys with single spaces, so a whole order can be checked with one string.
     */
    private static String keys(List<KeyValue> rows) {
        StringBuilder keys = new StringBuilder();
        for (KeyValue row : rows) {
            keys.append(keys.length() > 0 ? " " : "").append(row.getKey());
        }
        return keys.toString();
    }
}
