package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Google Analytics tracker: each hit is logged to logcat under the tag
 * "Analytics", with the app name and current screen name added, and sent nowhere.
 */
public class Tracker {
    public static final String LOG_TAG = "Analytics";
    private final String trackingId;
    private String appName;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setAppName(String appName) { this.appName = appName; }

    public void setScreenName(String screenName) { this.screenName = screenName; }

    public void enableAdvertisingIdCollection(boolean enabled) { }

    public void enableAutoActivityTracking(boolean enabled) { }

    public void enableExceptionReporting(boolean enabled) { }

    public void send(Map<String, String> hit) {
        Map<String, String> fields = new TreeMap<>(hit);
        fields.put("app", appName);
        fields.put("screen", screenName);
        Log.i(LOG_TAG, trackingId + " " + fields);
    }
}
