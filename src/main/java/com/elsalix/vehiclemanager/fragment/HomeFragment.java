package com.elsalix.vehiclemanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.activity.MainActivity;
import com.elsalix.vehiclemanager.activity.SignInActivity;
import com.elsalix.vehiclemanager.adapters.SectionsPagerAdapter;
import com.elsalix.vehiclemanager.analytics.AnalyticsScreen;
import com.elsalix.vehiclemanager.controller.AuthManager;
import com.elsalix.vehiclemanager.fragment.scan.ScanHostFragment;
import com.elsalix.vehiclemanager.models.Customer;

/**
 * Listens for auth changes so the sign-in and sign-out buttons and the company label follow the
 * login state while the fragment is resumed.
 */
public class HomeFragment extends BaseFragment implements AuthManager.Listener {

    private static final String TAG = HomeFragment.class.getSimpleName();

    ///////////////////////////////////////////////////////////////////////////
    // Views
    ///////////////////////////////////////////////////////////////////////////

    /** The button to sign in */
    @InjectView(R.id.button_sign_in) protected Button signInButton;

    /** The button to sign out */
    @InjectView(R.id.button_sign_out) protected Button signOutButton;

    /** The label to show the company name and phone number */
    @InjectView(R.id.label_company_name_and_phone) protected TextView companyNameAndPhoneLabel;

    ///////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFragmentCategory() {
        boolean loggedIn = authManager().isLoggedIn();
        // The category depends on the login state at the moment of the call. trackEvent reads it
        // per event, so the same action lands in different categories before and after sign-in.
        return loggedIn ? "home (post-login)" : "home (pre-login)";
    }

    ///////////////////////////////////////////////////////////////////////////
    // Live cycle methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        // Views are refreshed before listening again, because changes made while paused reach no
        // listener.
        refreshViews();
        authManager().addListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();

        // Mirrors addListener in onResume. Otherwise callbacks could reach views that
        // onDestroyView has already reset to null.
        authManager().removeListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The screen is counted only when it becomes visible. This branch touches no views, so it
        // is fine before onCreateView.
        if (isVisibleToUser) {
            analyticsTracker().trackScreen(AnalyticsScreen.HOME);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Refreshes the various views in this fragment based on current state.
     */
    private void refreshViews() {
        // Exactly one of the two buttons is visible. The label is shown only while logged in.
        signInButton.setVisibility(authManager().isLoggedIn() ? View.GONE : View.VISIBLE);
        signOutButton.setVisibility(authManager().isLoggedIn() ? View.VISIBLE : View.GONE);
        companyNameAndPhoneLabel.setVisibility(authManager().isLoggedIn() ?
                View.VISIBLE : View.GONE);

        Customer customer = authManager().getCustomer();
        // With no customer the label gets null, which TextView shows as empty text.
        String name = customer != null ? customer.getCompanyName() : null;
        companyNameAndPhoneLabel.setText(name);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Begins the sign-in process.
     */
    @OnClick(R.id.button_sign_in) protected void onSignInClicked() {
        trackEvent("sign in");

        Intent intent = new Intent(getActivity(), SignInActivity.class);
        startActivity(intent);
    }

    /**
     * Performs a sign-out action.
     */
    @OnClick(R.id.button_sign_out) protected void onSignOutClicked() {
        // The event is tracked before logOut, so it is still filed under "home (post-login)".
        trackEvent("sign out");
        authManager().logOut();
    }

    /**
     * Click handler for the "Scan VIN" button. Kicks off a "scan new vehicle" flow.
     */
    @OnClick(R.id.button_scan_vin)
    public void onScanVinClicked() {
        trackEvent("scan vin", "scan vehicle");

        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            // The static flag must be set before navigating, so the scan host already sees it when
            // that tab opens.
            ScanHostFragment.startScanOnLaunch = true;
            ((MainActivity) activity).navigateToTabPosition(SectionsPagerAdapter.SCAN_TAB);
        }
    }

    /** Click handler for the "Saved Vehicles" button. Takes the user to the vehicle list. */
    @OnClick(R.id.button_show_saved_vehicles)
    public void onShowSavedVehiclesClicked() {
        trackEvent("scan vin", "saved vehicles");

        FragmentActivity activity = getActivity();
        // Outside MainActivity the click is still tracked but navigates nowhere.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).navigateToTabPosition(SectionsPagerAdapter.SAVED_TAB);
        }
    }

    /**
     * Initiates the "find parts" flow through the embedded B2B site manager.
     */
    @OnClick(R.id.button_find_parts)
    protected void onFindPartsClicked() {
        trackEvent("order parts", "find parts");
        embeddedB2bSiteManager().goToFindParts(getActivity());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAuthStateChanged() {
        refreshViews();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Analytics
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Tracks an analytics event based on the action that a user took. Tracks the event in the
     * context of the 'Home' screen category.
     *
     * @param action the action the user took on the screen
     */
    private void trackEvent(String action) {
        // A null label means the event carries no label.
        trackEvent(action, null);
    }

    /**
     * Tracks an analytics event based on the action that a user took, as well as an optional
     * label.
     *
     * @param action the action the user took on the screen
     * @param label an optional label. May be null if no label is available
     */
    private void trackEvent(String action, String label) {
        String category = getFragmentCategory();
        analyticsTracker().trackEvent(category, action, label);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLogInFailure(String message) {
        // do nothing
    }
}
