/*
 * Drives sign-in and sign-out through the main and sign-in activities. It checks the home screen's
 * state, that stored credentials survive a restart, and that the sign-in is renewed on resume. It
 * also covers the call tab's dialogs for signed-in, signed-out, no-permission and no-dialer cases.
 * Before each test, croutons are cancelled and a fresh main activity is started, which tests reuse
 * for clicks and for reading launched intents. Server replies arrive asynchronously, so outcomes
 * are awaited with waitFor.
 */
package com.elsalix.vehiclemanager;

import static com.elsalix.vehiclemanager.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elsalix.vehiclemanager.activity.MainActivity;
import com.elsalix.vehiclemanager.activity.SignInActivity;
import com.elsalix.vehiclemanager.controller.AuthManager;
import com.elsalix.vehiclemanager.models.Credentials;
import com.elsalix.vehiclemanager.models.Fault;
import com.elsalix.vehiclemanager.persistence.DatabaseHelper;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // Croutons queue across activities, so any left from an earlier test are cleared first.
        Crouton.cancelAllCroutons();
        main = startApp();
    }

    /**
     * Clicks the home sign-in button and checks that the started intent targets SignInActivity. It
     * then builds that activity with the same intent, so it receives whatever main passed.
     */
    private SignInActivity openSignIn() {
        click(main, R.id.button_sign_in);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.edit_username)).setText(user);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
    }

    @Test
    public void signInClosesAndHomeShowsCompanyAndSignOut() {
        SignInActivity signIn = openSignIn();
        type(signIn, USER, PASSWORD);
        click(signIn, R.id.button_sign_in);
        // The activity finishes only after the server reply arrives, hence the wait.
        waitFor(signIn::isFinishing);

        TextView company = main.findViewById(R.id.label_company_name_and_phone);
        assertEquals(COMPANY, company.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_sign_out).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.button_sign_in).getVisibility());
    }

    @Test
    public void wrongPasswordShowsSignInErrorAndDoneKeySubmits() {
        SignInActivity signIn = openSignIn();
        type(signIn, USER, "wrong");
        EditText password = signIn.findViewById(R.id.edit_password);
        // The done action on the password field submits the form just as the sign-in button does.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        String error = signIn.getString(R.string.sign_in_error);
        // The error can appear in any view of the window, so the whole decor view's text is
        // searched.
        waitFor(() -> textOf(signIn.getWindow().getDecorView()).contains(error));
        assertFalse(signIn.isFinishing());
        assertFalse(app().getAuthManager().isLoggedIn());
    }

    @Test
    public void cancelClosesAndForgotPasswordOffersSupportCall() {
        installDialer();
        SignInActivity signIn = openSignIn();
        click(signIn, R.id.button_forgot_password);
        assertEquals(signIn.getString(R.string.call_fragment_customer_support_title), shadowOf(latestDialog()).getTitle());
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);

        click(signIn, R.id.button_cancel);
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void signInSurvivesRestartAndIsRenewedOnResume() {
        signIn();
        String firstToken = app().getAuthManager().getCredentials().getToken();
        app().onCreate(); // a new start builds every service again from the database
        assertTrue(app().getAuthManager().isLoggedIn());
        assertEquals(COMPANY, app().getAuthManager().getCustomer().getCompanyName());

        Robolectric.setupActivity(MainActivity.class);
        // Starting the main activity renews the sign-in and replaces the token; a changed token is
        // the sign that the renewal happened.
        waitFor(() -> !firstToken.equals(app().getAuthManager().getCredentials().getToken()));
        assertTrue(app().getAuthManager().isLoggedIn());
    }

    @Test
    public void failedSignInOnResumeSignsOut() {
        // Stores credentials with a password the server won't accept. The session counts as signed
        // in after the restart until the renewal on resume fails and signs out.
        new DatabaseHelper(app()).getRuntimeExceptionDao(Credentials.class)
                .createOrUpdate(new Credentials(USER, "changed", "old-token"));
        app().onCreate();
        assertTrue(app().getAuthManager().isLoggedIn());

        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> !app().getAuthManager().isLoggedIn());
    }

    @Test
    public void signOutReturnsHomeToSignIn() {
        signIn();
        // Lets the sign-in's posted UI updates run before signing out.
        ShadowLooper.idleMainLooper();
        click(main, R.id.button_sign_out);
        assertFalse(app().getAuthManager().isLoggedIn());
        assertNull(app().getAuthManager().getCustomer());
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_sign_in).getVisibility());
    }

    @Test
    public void callTabOffersStoreAndDialsWhenPermitted() {
        installDialer();
        signIn();
        // With CALL_PHONE granted, the positive button can start an ACTION_CALL intent directly.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.navigateToTabPosition(3);
        // Index 3 is the call tab. Once signed in, it asks at once whether to call the account's
        // store.
        assertEquals(main.getString(R.string.call_fragment_would_you_like_to_call, "Richmond #4411"),
                shadowOf(latestDialog()).getMessage().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The call intent's data is a tel: URI of the store's number.
        assertEquals("tel:" + STORE_PHONE, startedCall().getData().toString());
    }

    @Test
    public void callWithoutPermissionAsksForIt() {
        installDialer();
        signIn();
        shadowOf(app()).denyPermissions(Manifest.permission.CALL_PHONE);
        main.navigateToTabPosition(3);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.call_fragment_missing_call_permission), shadowOf(latestDialog()).getMessage().toString());
        assertNull(startedCall());
    }

    /**
     * Drains started intents until one has ACTION_CALL, returning null if none was started; other
     * intents are consumed on the way.
     */
    private Intent startedCall() {
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void callWhenSignedOutOffersSignInAndDeviceWithoutPhoneIsTold() {
        // With no dialer installed, the call tab reports that the device can't call.
        main.navigateToTabPosition(3);
        assertEquals(main.getString(R.string.call_fragment_error_device_unable_to_call), shadowOf(latestDialog()).getMessage().toString());
        // The dialog is dismissed and the looper idled, so the next visit to the tab shows a new
        // dialog.
        latestDialog().dismiss();
        ShadowLooper.idleMainLooper();

        installDialer();
        main.navigateToTabPosition(3);
        // With a dialer but no sign-in there is no store number, and the positive button leads to
        // sign-in.
        assertEquals(main.getString(R.string.call_fragment_no_phone_number_error_body), shadowOf(latestDialog()).getMessage().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginFailureReasonsKeepTheirOwnMessage() {
        AuthManager auth = app().getAuthManager();
        List<String> reasons = new ArrayList<>();
        auth.addListener(new AuthManager.Listener() {
            @Override public void onAuthStateChanged() { }
            @Override public void onLogInFailure(String reason) { reasons.add(reason); }
        });
        // Each fault's own error string must reach listeners, in the order of the calls.
        auth.onLoginFailed(Fault.NETWORK_ERROR);
        auth.onLoginFailed(Fault.UNEXPECTED_RESPONSE);
        assertEquals(List.of(Fault.NETWORK_ERROR.getError(), Fault.UNEXPECTED_RESPONSE.getError()), reasons);
    }
}
