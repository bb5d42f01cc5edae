/*
 * Home screen: a ViewPager of fragments with matching action-bar tabs, kept in sync both ways by a
 * page-change listener and the TabListener callbacks. Selecting the call tab opens a call prompt
 * for the account's phone number instead of changing page, and resetTabSelection moves the tab
 * highlight back to the current page. On each resume it requests the camera and call permissions,
 * logs in again with a stored token and starts the app update flow. It listens to AuthManager from
 * onCreate to onDestroy and logs out on a login failure.
 */
package com.elsalix.vehiclemanager.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.adapters.SectionsPagerAdapter;
import com.elsalix.vehiclemanager.controller.AppUpdater;
import com.elsalix.vehiclemanager.controller.AuthManager;
import com.elsalix.vehiclemanager.fragment.BaseFragment;
import com.elsalix.vehiclemanager.fragment.CallFragment;
import com.elsalix.vehiclemanager.models.Credentials;

import java.util.List;

public class MainActivity extends BaseActivity implements ActionBar.TabListener, AuthManager.Listener {
    private static final int PERMISSION_REQUEST_CAMERA = 1;
    private static final int PERMISSION_REQUEST_CALL_PHONE = 2;
    private String activityCategory = "home (pre-login)";
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private AppUpdater mAppUpdater;
    @InjectView(R.id.pager)
    protected ViewPager mViewPager;

    /**
     * Asks the fragment on the current pager page for its category; the adapter item must be a
     * BaseFragment or the cast throws.
     */
    @Override public String getActivityCategory() {
        int pos = mViewPager.getCurrentItem();
        BaseFragment fragment = (BaseFragment) mSectionsPagerAdapter.getItem(pos);

        return fragment.getFragmentCategory();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        mAppUpdater = new AppUpdater(this);
        // Injection must follow setContentView, since the injector looks up R.id.pager in the
        // inflated layout.
        ButterKnife.inject(this);
        authManager().addListener(this);
        mSectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());

        mViewPager.setAdapter(mSectionsPagerAdapter);

        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // A swipe selects the matching tab, which calls onTabSelected and so also logs a menu
        // event.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // One tab per adapter page, in the same order, so tab index and page index match.
        for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
            actionBar.addTab(actionBar.newTab()
                            .setText(mSectionsPagerAdapter.getPageTitle(i))
                            .setTabListener(this)
            );
        }
    }

    @Override protected void onResume() {
        // Both requests run on every resume; requestPermission decides whether a prompt appears.
        requestPermission(Manifest.permission.CAMERA, PERMISSION_REQUEST_CAMERA);
        requestPermission(Manifest.permission.CALL_PHONE, PERMISSION_REQUEST_CALL_PHONE);

        Credentials credentials = authManager().getCredentials();

        // A non-null stored token triggers logIn(true) on every resume.
        if (credentials.getToken() != null) {
            authManager().logIn(true);
        }

        mAppUpdater.StartUpdateFlow();

        super.onResume();
    }

    /**
     * Prompts only when the permission is missing and the platform reports that no rationale is
     * due; when shouldShowRequestPermissionRationale is true, nothing is requested.
     */
    private void requestPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{permission}, requestCode);
            }
        }
    }

    @Override public void onBackPressed() {
        /* allows the fragment to handle back */
        List<Fragment> list = getSupportFragmentManager().getFragments();
        // Pops the child back stack of the first visible fragment that has entries and stops; the
        // activity's default back runs only when no such fragment exists.
        for (Fragment curFragment : list) {
            if (curFragment != null) {
                if (curFragment.getUserVisibleHint() == true) {

                    FragmentManager manager = curFragment.getChildFragmentManager();
                    if (manager.getBackStackEntryCount() > 0) {
                        manager.popBackStack();
                        return;
                    }

                }
            }
        }

        super.onBackPressed();
    }

    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The lower-cased tab title is the analytics action, so a title "Find Parts" is sent as
        // "find parts".
        analyticsTracker().trackEvent("menu", mSectionsPagerAdapter.getPageTitle(tab.getPosition()).toString().toLowerCase());

        // The call tab leaves the pager where it is; the tab stays highlighted until
        // resetTabSelection runs.
        if (mSectionsPagerAdapter.isCallTab(tab.getPosition())) {
            CallFragment.placeCall(this, getString(R.string.call_fragment_place_call),
                    getString(R.string.call_fragment_would_you_like_to_call, authManager().getLocationDetails()),
                    getString(R.string.call_fragment_alert_ok_button_text),
                    authManager().getPhoneNumber(), true);
        } else {
            mViewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    public void navigateToTabPosition(int tabPosition) {
        final ActionBar actionBar = getActionBar();
        actionBar.setSelectedNavigationItem(tabPosition);
    }

    public void resetTabSelection() {
        final ActionBar actionBar = getActionBar();

        // Acts only while the call tab is highlighted: if that happens while page 1 shows, tab 1
        // is selected again.
        if (mSectionsPagerAdapter.isCallTab(actionBar.getSelectedNavigationIndex())) {
            actionBar.setSelectedNavigationItem(mViewPager.getCurrentItem());
        }
    }

    @Override protected void onDestroy() {
        // Mirrors addListener in onCreate, so a destroyed screen no longer hears auth events.
        authManager().removeListener(this);
        super.onDestroy();
    }

    /**
     * Auth state changes need no action here; only failures are handled.
     */
    @Override public void onAuthStateChanged() {
    }

    @Override
    public void onLogInFailure(final String message) {
        // A failed login calls logOut; the message is not shown.
        authManager().logOut();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the update flow's request code is handled; other codes get nothing beyond the
        // superclass call.
        switch(requestCode) {
            // app update flow request code
            case AppUpdater.REQUEST_CODE:
                handleAppUpdateResult(resultCode, data);
                break;
        }
    }

    private void handleAppUpdateResult(final int result, final Intent data) {
        // Only a cancelled update is acted on; other results, success included, are ignored.
        switch(result) {
            case RESULT_CANCELED:
                mAppUpdater.CancelUpdate();
                break;
        }
    }
}
