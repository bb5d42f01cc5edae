/*
 * Checks, under Robolectric, how the find-parts screen is reached and what it is given. Each test
 * drives the main activity and picks out the intent it launched. It then builds that activity and
 * reads the HTML form its web view was loaded with. The home button must pass the account token, a
 * scanned vehicle must pass its VIN and vehicle id, and a signed-out user is sent to sign-in
 * instead.
 */
package com.elsalix.vehiclemanager;

import static com.elsalix.vehiclemanager.AppTestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.elsalix.vehiclemanager.activity.FindPartsActivity;
import com.elsalix.vehiclemanager.activity.MainActivity;
import com.elsalix.vehiclemanager.activity.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindPartsTest {

    /**
     * Builds and sets up the activity with the given intent, then returns the data string last
     * passed to its web view's load-data call, so the assertions can search the generated form
     * fields as plain text.
     */
    private static String pageOf(Intent intent) {
        FindPartsActivity activity = Robolectric.buildActivity(FindPartsActivity.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.find_parts_webview)).getLastLoadData().data;
    }

    /**
     * Drains the started-activity queue in order until an intent targets the wanted class. Intents
     * for other activities are consumed and dropped on the way, so a later call cannot see them.
     * Fails once the queue runs out.
     */
    private static Intent nextStarted(MainActivity main, Class<?> activity) {
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + activity.getSimpleName());
    }

    @Test
    public void homeFindPartsOpensTheSiteForTheAccount() {
        signIn();
        MainActivity main = startApp();
        click(main, R.id.button_find_parts);
        String page = pageOf(nextStarted(main, FindPartsActivity.class));
        // The hidden token field must equal the token held by the auth manager after sign-in, and
        // this home entry point sends no vin field at all.
        assertTrue(page, page.contains("name=\"token\" value=\"" + app().getAuthManager().getCredentials().getToken() + "\""));
        assertFalse(page, page.contains("name=\"vin\""));
    }

    @Test
    public void vehicleFindPartsOpensTheSiteForThatVehicle() {
        signIn();
        MainActivity main = scanned(ONE_VEHICLE_VIN);
        click(main, R.id.find_parts_button);
        String page = pageOf(nextStarted(main, FindPartsActivity.class));
        assertTrue(page, page.contains("name=\"vin\" value=\"" + ONE_VEHICLE_VIN + "\""));
        assertTrue(page, page.contains("name=\"vehicleId\" value=\"20151001\""));
    }

    @Test
    public void signedOutIsLedToSignIn() {
        MainActivity main = startApp();
        click(main, R.id.button_find_parts);
        // Only the launch is checked; nextStarted throws if no sign-in activity was started.
        nextStarted(main, SignInActivity.class);
    }
}
