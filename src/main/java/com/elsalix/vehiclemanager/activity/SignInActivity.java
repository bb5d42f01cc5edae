/*
 * Lets the user sign in with a username and password. A button tap or the keyboard Done action
 * passes the entered text to the shared auth manager, which reports back through the listener
 * callbacks. The screen closes once the manager reports a logged-in state and shows an alert on
 * failure. Cancel and a customer-support call dialog are also offered. Listener registration is
 * tied to onResume and onPause, so callbacks arrive only while the screen is in the foreground.
 */
package com.elsalix.vehiclemanager.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.analytics.AnalyticsScreen;
import com.elsalix.vehiclemanager.controller.AuthManager;
import com.elsalix.vehiclemanager.fragment.CallFragment;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class SignInActivity extends BaseActivity implements AuthManager.Listener, TextView.OnEditorActionListener {

    @InjectView(R.id.edit_username)
    protected EditText usernameEditView;

    @InjectView(R.id.edit_password)
    protected EditText passwordEditView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Injection must follow setContentView because it looks the fields up in the inflated
        // layout. The next lines use passwordEditView, so they must run after injection.
        ButterKnife.inject(this);
        analyticsTracker().trackScreen(AnalyticsScreen.LOGIN);
        passwordEditView.setOnEditorActionListener(this);
    }

    @Override
    public String getActivityCategory() {
        return "sign in";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairing this with removeListener in onPause keeps the manager from calling back into a
        // paused activity.
        authManager().addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        authManager().removeListener(this);
    }

    @OnClick(R.id.button_sign_in)
    protected void onSignInClicked() {
        analyticsTracker().trackEvent("sign in", "sign in");
        // Both fields are sent as raw text, empty strings included; no checks happen here.
        authManager().logIn(usernameEditView.getText().toString(), passwordEditView.getText().toString());
    }

    @OnClick(R.id.button_cancel)
    protected void onCancelClicked() {
        analyticsTracker().trackEvent("sign in", "cancel");
        finish();
    }

    @OnClick(R.id.button_forgot_password)
    protected void onForgotPasswordClicked() {
        analyticsTracker().trackEvent("sign in", "forgot password");
        // The final false argument is passed straight through to CallFragment.placeCall along with
        // the support title, body, confirm label and number.
        CallFragment.placeCall(SignInActivity.this,
                getString(R.string.call_fragment_customer_support_title),
                getString(R.string.call_fragment_customer_support_body),
                getString(R.string.call_fragment_customer_support_confirm),
                getString(R.string.customer_support_number), false);
    }

    @Override
    public void onAuthStateChanged() {
        // Any auth state change lands here, so the state is checked and the screen closes only
        // when the user is logged in.
        if (authManager().isLoggedIn()) {
            finish();
        }
    }

    @Override
    public void onLogInFailure(String reason) {
        // The "authError" reason is swapped for the localized sign-in error message; any other
        // reason string is shown to the user as given.
        if (reason.equals("authError")) {
            Crouton.makeText(this,  R.string.sign_in_error, Style.ALERT).show();
        } else {
            Crouton.makeText(this, reason, Style.ALERT).show();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onSignInClicked();
        }
        // Returning false leaves the action unconsumed, so the default handling of the Done action
        // still runs after sign-in starts.
        return false;
    }

}
