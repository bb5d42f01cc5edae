/*
 * Offers static steps for Robolectric tests that use the real app against the service at the
 * configured login endpoint. Each step that starts the app first makes sure the service is
 * running. Most steps end by idling the main looper, so posted work has run before the test looks
 * at views. Replies arrive asynchronously, so steps that need one poll with waitFor.
 */
package com.elsalix.vehiclemanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsalix.vehiclemanager.activity.MainActivity;

import java.util.function.BooleanSupplier;

import mobilevin.MobileVinStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app as a user would: it runs against the MobileVIN stand-in on the app's configured
 * endpoint, with the stand-in's data (stubs/mobilevin).
 */
public final class AppTestSupport {
    /**
     * signIn uses USER and PASSWORD, so they must be an account the service accepts.
     */
    public static final String USER = "demo";
    public static final String PASSWORD = "demo123";
    public static final String COMPANY = "Riverside Auto Repair";
    public static final String STORE_PHONE = "8045550143";
    public static final String ONE_VEHICLE_VIN = "1GNSKCKC5FR100001";
    public static final String THREE_VEHICLES_VIN = "1FTFW1EF3EF100002";
    public static final String UNKNOWN_VIN = "3VWZZZ1K8AM100004";

    private AppTestSupport() {
    }

    public static AdvanceAutoApplication app() {
        return (AdvanceAutoApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Turns a checked start failure into an AssertionError, so callers need no throws clause and
     * the test fails.
     */
    private static void ensureStandIn() {
        try {
            MobileVinStandIn.ensureRunning(app().getString(R.string.login_endpoint));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static MainActivity startApp() {
        ensureStandIn();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static MainActivity openScanTab() {
        MainActivity main = startApp();
        // Idling after the switch lets the tab's views attach before the caller looks them up.
        main.navigateToTabPosition(1);
        ShadowLooper.idleMainLooper();
        return main;
    }

    public static void submitVin(MainActivity main, String vin) {
        ((EditText) main.findViewById(R.id.editText_vin)).setText(vin);
        click(main, R.id.button_submit);
    }

    /** Looks a VIN up on the scan tab and waits for its one vehicle to show. */
    public static MainActivity scanned(String vin) {
        MainActivity main = openScanTab();
        submitVin(main, vin);
        // The vehicle's VIN view exists only once the lookup reply has been shown.
        waitFor(() -> main.findViewById(R.id.text_vehicle_vin) != null);
        return main;
    }

    /** Runs the main looper until the condition holds, as replies arrive from the service. */
    public static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms for up to 10 seconds, at most about 500 rounds. The looper is idled
        // before each check, so a condition met only by posted work is still seen, and a timeout
        // fails the test.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    public static void signIn() {
        ensureStandIn();
        app().getAuthManager().logIn(USER, PASSWORD);
        // logIn returns before the reply. isLoggedIn turns true once the success callback stores a
        // token, and a refused sign-in ends in the timeout.
        waitFor(() -> app().getAuthManager().isLoggedIn());
    }

    /** Clicks, then lets the main looper run (the debounced click listeners re-arm there). */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void clickDialogButton(int which) {
        click(latestDialog().getButton(which));
    }

    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String dialogText(AlertDialog dialog) {
        // Title and message are joined with " | " so one assertion checks both.
        return shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage();
    }

    /** Makes the device able to place calls, as a phone is. */
    public static void installDialer() {
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // Without a match for ACTION_CALL on a tel: URI, a lookup for an activity that can place
        // calls finds none.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:")), dialer);
    }

    /** Every text the view shows, in order, as one string. */
    public static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        // Hidden views are included. Each TextView, such as an EditText or Button, adds its text
        // and a newline, so a title "A" above a button "B" gives "A\nB\n".
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
