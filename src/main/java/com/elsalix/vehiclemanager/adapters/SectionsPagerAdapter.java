/*
 * Supplies the four main tabs to a view pager. Positions 0 to 3 map to the home, scan,
 * saved-vehicles and call fragments, and getItem builds each one fresh. Page titles come from
 * string resources and are upper-cased in the default locale. The public tab constants are the
 * shared contract between getItem, getPageTitle, isCallTab and outside callers.
 */
package com.elsalix.vehiclemanager.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.fragment.CallFragment;
import com.elsalix.vehiclemanager.fragment.HomeFragment;
import com.elsalix.vehiclemanager.fragment.savedvehicles.SavedVehiclesHostFragment;
import com.elsalix.vehiclemanager.fragment.scan.ScanHostFragment;

import java.util.Locale;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
    public static final int HOME_TAB = 0;
    public static final int SCAN_TAB = 1;
    public static final int SAVED_TAB = 2;
    public static final int CALL_TAB = 3;

    /**
     * Kept only to resolve the title strings in getPageTitle.
     */
    private Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);

        mContext = context;

    }

    @Override
    public Fragment getItem(int position) {
        // Each call returns a new fragment instance; positions outside 0 to 3 yield null.
        switch (position) {
            case HOME_TAB:
                return new HomeFragment();

            case SCAN_TAB:
                return new ScanHostFragment();

            case SAVED_TAB:
                return new SavedVehiclesHostFragment();

            case CALL_TAB:
                return new CallFragment();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // This count must match the four tab constants handled in getItem and getPageTitle, or the
        // pager will ask for a missing page.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Upper-casing uses the device's default locale rather than a fixed one, so casing follows
        // that locale's rules.
        Locale l = Locale.getDefault();
        switch (position) {
            case HOME_TAB:
                return mContext.getString(R.string.section_title_home).toUpperCase(l);

            case SCAN_TAB:
                return mContext.getString(R.string.section_title_scan).toUpperCase(l);

            case SAVED_TAB:
                return mContext.getString(R.string.section_title_saved).toUpperCase(l);

            case CALL_TAB:
                return mContext.getString(R.string.section_title_call).toUpperCase(l);
        }
        // Positions outside 0 to 3 get no title.
        return null;
    }

    public boolean isCallTab(int position) {
        return position == CALL_TAB;
    }
}
