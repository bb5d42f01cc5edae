/*
 * String constants grouped by app area in comments, whose values are lowercase readable labels; as
 * plain String fields they fit the category parameter of AnalyticsTracker.trackEvent.
 */
package com.elsalix.vehiclemanager.analytics;

public class Category
{
    /**
     * One declaration holds every constant; the class has no instances or methods.
     */
    public static final String
        Call = "call",
        // Home
        HomePreLogin = "home (pre-login)",
        HomePostLogin = "home (post-login)",
        // Saved Vehicles
        SavedVehicles = "saved vehicles",
        SelectSavedVehicles = "select saved vehicles",
        VehicleInformation = "full vehicle information",
        // Scan
        Scan = "scan",
        VehicleScanned = "vehicle successfully scanned",
        VehicleSaved = "vehicle successfully saved",
        IntermediateScan = "intermediate scan",
        FindParts = "find parts",
        // Menu
        SignIn = "sign in",
        Menu = "menu";
}
