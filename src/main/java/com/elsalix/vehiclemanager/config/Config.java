/*
 * Static final String constants for the service URL, a User and Password pair, and a B2B site URL,
 * inlined into callers at compile time.
 */
package com.elsalix.vehiclemanager.config;

public class Config {
    public static final String URL_STRING = "https://vin-service.example/MobileVIN/MobileVIN";
    public static final String User = "admin";
    public static final String Password = "PASSWORD_PLACEHOLDER";
    public static final String B2B_SITE_URL = "https://b2b-parts.example/embedded/findparts";
}
