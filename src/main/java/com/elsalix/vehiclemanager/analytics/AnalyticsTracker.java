/*
 * Wraps one Google Analytics Tracker as a process-wide singleton that sends screen views and
 * events. The three-argument getInstance must run first to build it; the no-argument getInstance
 * only returns what was built, or null before that. trackScreen reads the signed-in customer from
 * AuthManager at each call, so each hit carries whoever is logged in when it is sent.
 */
package com.elsalix.vehiclemanager.analytics;

import com.elsalix.vehiclemanager.controller.AuthManager;
import com.elsalix.vehiclemanager.models.Customer;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsTracker {
    private static final String NOT_LOGGED_IN_VALUE = "NA";

    private static final int DIMENSION_ACCOUNT_NUMBER = 1;
    private static final int DIMENSION_ACCOUNT_NAME = 2;
    private static final int DIMENSION_PHONE_NUMBER = 3;

    /**
     * volatile so that a thread reading it outside the lock sees a fully built instance after the
     * double check below.
     */
    private static volatile AnalyticsTracker sInstance = null;

    public static AnalyticsTracker getInstance(String appName, GoogleAnalytics googleAnalytics, AuthManager authManager) {
        if (sInstance == null) {
            synchronized(AnalyticsTracker.class) {
                // Check other threads that might also be waiting
                if (sInstance == null) {
                    // The dispatch period is in seconds and is set only when the first instance is
                    // made; later calls return the existing tracker and ignore their arguments.
                    googleAnalytics.setLocalDispatchPeriod(20);
                    sInstance = new AnalyticsTracker(appName, googleAnalytics, authManager);
                }
            }
        }
        return sInstance;
    }

    public static AnalyticsTracker getInstance() { return sInstance; }

    private Tracker tracker;
    private AuthManager authManager;

    private AnalyticsTracker(String appName, GoogleAnalytics googleAnalytics, AuthManager authManager) {
        tracker = googleAnalytics.newTracker("UA-00000000-0");
        tracker.setAppName(appName);

        this.authManager = authManager;

        tracker.enableAdvertisingIdCollection(false);
        tracker.enableAutoActivityTracking(false); // Activities are managed manually
        tracker.enableExceptionReporting(true);
    }

    // Sends a screen view tagged with the signed-in customer's account details
    public void trackScreen(AnalyticsScreen screen) {
        // Each dimension falls back to NA when nobody is signed in, so every screen view fills all
        // three slots.
        String accountNumber = NOT_LOGGED_IN_VALUE;
        String accountName = NOT_LOGGED_IN_VALUE;
        String phone = NOT_LOGGED_IN_VALUE;

        Customer customer = authManager.getCustomer();
        if (customer != null) {
            accountNumber = Long.toString(customer.getAccountNumber());
            accountName = customer.getCompanyName();
            phone = customer.getPhoneNumber();
        }

        // The screen name is set on the tracker itself, so it also stays attached to later event
        // hits until the next trackScreen.
        tracker.setScreenName(screen.toString());
        tracker.send(new HitBuilders.ScreenViewBuilder()
            .setCustomDimension(DIMENSION_ACCOUNT_NUMBER, accountNumber)
            .setCustomDimension(DIMENSION_ACCOUNT_NAME, accountName)
            .setCustomDimension(DIMENSION_PHONE_NUMBER, phone)
            .build());
    }

    public void trackEvent(String category, String action) {
        trackEvent(category, action, null);
    }
    public void trackEvent(String category, String action, String label) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(category);
        builder.setAction(action);
        // A null label is not set at all, which lets the two-argument overload send events without
        // one.
        if(label != null) builder.setLabel(label);
        tracker.send(builder.build());
    }
}
