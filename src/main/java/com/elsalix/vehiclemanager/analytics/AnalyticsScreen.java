/*
 * Names each app screen reported to Google Analytics; toString returns the code string, which
 * AnalyticsTracker.trackScreen sends as the screen name.
 */
package com.elsalix.vehiclemanager.analytics;

public enum AnalyticsScreen {
    HOME("Home"),
    LOGIN("Login"),

    SCAN("Scan"),
    SCAN_CAMERA_ENTRY("ScanCameraEntry"),
    SCAN_MANUAL_ENTRY("ScanManualEntry"),
    SCAN_CHOOSE_VEHICLE("ScanChooseVehicle"),
    SCAN_SAVE_OR_UPLOAD("ScanSaveOrUpload"),

    SAVED_LISTING("SavedListing"),
    SAVED_DETAIL("SavedDetail"),

    CALL("Call");

    private String analyticsCode;

    AnalyticsScreen(String analyticsCode) {
        this.analyticsCode = analyticsCode;
    }

    @Override
    public String toString() { return analyticsCode; }
}
