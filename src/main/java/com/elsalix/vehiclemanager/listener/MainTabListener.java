package com.elsalix.vehiclemanager.listener;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * Keeps one fragment per tab. It is created on first selection, then detached and re-attached on
 * later switches instead of being recreated, so its instance survives tab changes.
 */
public class MainTabListener implements ActionBar.TabListener {
    // Tab Fragment
    private Fragment fragment;
    // Activity who host the Fragment
    private final Activity activity;
    // Inner tag for the Fragment
    private final String tag;
    // Fragment class to instantiate
    private final Class<? extends Fragment> fragmentClass;
    // Fragment data
    private final Bundle args;

    /**
     * Instantiate a new tab listener
     *
     * @param pActivity The activity who host the tab fragment
     * @param pTag The tab's tag for later identification
     * @param pFragmentClass The fragment class to instantiate
     * @param pArgs The data the fragment should housed
     */
    public MainTabListener(
            final Activity pActivity,
            final String pTag,
            final Class<? extends Fragment> pFragmentClass,
            final Bundle pArgs
    ) {
        // The activity is used only as the context for instantiating the fragment.
        this.activity = pActivity;
        this.tag = pTag;
        this.fragmentClass = pFragmentClass;
        // The bundle is given to the fragment once, when the tab is first selected.
        this.args = pArgs;
    }

    /**
     * Called whether a tab has been reselected.
     *
     * @param tab The reselected tab
     * @param ft The fragment operations executor
     */
    @Override
    public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
        // No reselection handling
    }

    /**
     * Called when a tab has been selected.
     *
     * @param tab The selected tab
     * @param ft The fragment operations executor
     */
    @Override
    public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft) {
        // If there is no fragment instantiate it
        if (this.fragment == null) {
            // Instanciate it
            this.fragment = Fragment.instantiate(
                    this.activity, fragmentClass.getName());
            // Pass fragment data to it
            this.fragment.setArguments(this.args);

            // Add fragment on the view
            ft.replace(android.R.id.content, this.fragment, this.tag);
        } else {
            // Attach it
            ft.attach(this.fragment);
        }
    }

    /**
     * Called when a tab has been unselected.
     *
     * @param tab The unselected tab
     * @param ft The fragment operations executor
     */
    @Override
    public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
        // If there is a fragment detach it
        if (this.fragment != null) {
            // Detaching rather than removing keeps the instance, so onTabSelected can re-attach
            // it.
            ft.detach(this.fragment);
        }
    }
}
