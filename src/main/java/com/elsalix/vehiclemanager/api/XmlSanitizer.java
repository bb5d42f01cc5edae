/*
 * Rewrites SOAP response XML so that a fixed list of element names appear without namespace
 * prefixes or attributes, by running normalizeTag once per name over the whole string. The listed
 * names cover the envelope, login, VIN lookup, vehicle insert and fault responses; elements not
 * listed keep their prefixes.
 */
package com.elsalix.vehiclemanager.api;

public class XmlSanitizer {
    /**
     * Each call works on the previous result, so the whole string is rescanned once per listed
     * name with three regex passes each.
     */
    public static String normalizeXml(String xml) {
        // SOAP wrapper elements
        String newXml = normalizeTag(xml, "Envelope");
        newXml = normalizeTag(newXml, "Body");

        newXml = normalizeTag(newXml, "LoginResponse");
        newXml = normalizeTag(newXml, "VINLookupResponse");
        newXml = normalizeTag(newXml, "InsertVehicleResponse");
        newXml = normalizeTag(newXml, "Fault");
        newXml = normalizeTag(newXml, "token");
        // LoginResponse
        newXml = normalizeTag(newXml, "customer");
        newXml = normalizeTag(newXml, "accountNumber");
        newXml = normalizeTag(newXml, "companyName");
        newXml = normalizeTag(newXml, "fulfillmentLocationList");
        newXml = normalizeTag(newXml, "storeNumber");
        newXml = normalizeTag(newXml, "primaryFlag");
        newXml = normalizeTag(newXml, "address");
        newXml = normalizeTag(newXml, "city");
        newXml = normalizeTag(newXml, "phone1");

        // LoginResponse && InsertVehicleResponse
        newXml = normalizeTag(newXml, "status");

        // Login Fault
        newXml = normalizeTag(newXml, "faultcode");
        newXml = normalizeTag(newXml, "faultstring");

        // VINLookupResponse
        newXml = normalizeTag(newXml, "InputVIN");
        newXml = normalizeTag(newXml, "vehicleId");
        newXml = normalizeTag(newXml, "Year");
        newXml = normalizeTag(newXml, "Make");
        newXml = normalizeTag(newXml, "Model");
        newXml = normalizeTag(newXml, "Engine");
        newXml = normalizeTag(newXml, "VehicleInfo");
        newXml = normalizeTag(newXml, "VehicleType");
        newXml = normalizeTag(newXml, "Series");
        newXml = normalizeTag(newXml, "BodyType");
        newXml = normalizeTag(newXml, "Fuel");
        newXml = normalizeTag(newXml, "WheelBase");
        newXml = normalizeTag(newXml, "TonRating");
        newXml = normalizeTag(newXml, "AirCond");
        newXml = normalizeTag(newXml, "PowerSteering");
        newXml = normalizeTag(newXml, "PowerBrakes");
        newXml = normalizeTag(newXml, "PowerWindows");
        newXml = normalizeTag(newXml, "TiltWheel");
        newXml = normalizeTag(newXml, "Roof");
        newXml = normalizeTag(newXml, "OptRoof1");
        newXml = normalizeTag(newXml, "OptRoof2");
        newXml = normalizeTag(newXml, "Radio");
        newXml = normalizeTag(newXml, "OptRadio1");
        newXml = normalizeTag(newXml, "OptRadio2");
        newXml = normalizeTag(newXml, "Transmission");
        newXml = normalizeTag(newXml, "OptTrans1");
        newXml = normalizeTag(newXml, "OptTrans2");
        newXml = normalizeTag(newXml, "ABS");
        newXml = normalizeTag(newXml, "DaytimeRunningLights");
        newXml = normalizeTag(newXml, "CountryOfOrigin");
        newXml = normalizeTag(newXml, "EngineInfoLiters");
        newXml = normalizeTag(newXml, "EngineInfoBlockType");
        newXml = normalizeTag(newXml, "EngineInfoCylinders");
        newXml = normalizeTag(newXml, "EngineInfoCarburetion");
        newXml = normalizeTag(newXml, "EngineInfoHead");
        newXml = normalizeTag(newXml, "EngineInfoAspiration");
        newXml = normalizeTag(newXml, "EngineInfoCarburetionCode");
        newXml = normalizeTag(newXml, "EngineInfoValvesPerCyl");
        newXml = normalizeTag(newXml, "TransmissionSpeed");
        newXml = normalizeTag(newXml, "TransmissionSpeedCode");
        newXml = normalizeTag(newXml, "ElectricBatteryType");
        newXml = normalizeTag(newXml, "ElectricBatteryVolts");

        return newXml;
    }

    /**
     * The tag is inserted into the regexes unescaped, so it must be plain word characters, as
     * every listed name is. A prefixed name that only begins with tag also loses its prefix: the
     * Engine pass turns <v:EngineInfoLiters into <EngineInfoLiters.
     */
    public static String normalizeTag(String xml, String tag) {
        String newXml = xml;
        // Strip the namespace prefix from opening and closing tags
        newXml = newXml.replaceAll("(?i)[<][\\w-]*:" + tag, "<" + tag);
        // Closing tags get the same treatment: </soapenv:Body> becomes </Body>.
        newXml = newXml.replaceAll("(?i)[<][/][\\w-]*:" + tag, "</" + tag);
        // Remove any attributes
        newXml = newXml.replaceAll("(?i)[<]" + tag + " [^>]*>", "<" + tag +">");
        return newXml;
    }
}
