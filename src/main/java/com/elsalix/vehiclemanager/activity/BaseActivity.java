/*
 * Base for the app's fragment activities. Its protected accessors fetch shared services from the
 * AdvanceAutoApplication singleton on each call rather than caching them. onCreate installs a
 * centred custom action-bar view before the subclass sets its content. Subclasses must name an
 * analytics category, and onDestroy clears pending Croutons.
 */
package com.elsalix.vehiclemanager.activity;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.elsalix.vehiclemanager.AdvanceAutoApplication;
import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.analytics.AnalyticsTracker;
import com.elsalix.vehiclemanager.api.ApiEndpoint;
import com.elsalix.vehiclemanager.controller.AuthManager;
import com.elsalix.vehiclemanager.controller.EmbeddedB2bSiteManager;
import com.elsalix.vehiclemanager.controller.VehicleUploader;
import com.elsalix.vehiclemanager.models.Vehicle;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public abstract class BaseActivity extends FragmentActivity {

    protected AnalyticsTracker analyticsTracker() {
        return AdvanceAutoApplication.getInstance().getAnalyticsTracker();
    }

    protected ApiEndpoint apiEndpoint() {
        return AdvanceAutoApplication.getInstance().getApiEndpoint();
    }

    protected AuthManager authManager() {
        return AdvanceAutoApplication.getInstance().getAuthManager();
    }

    protected EmbeddedB2bSiteManager embeddedB2bSiteManager() {
        return AdvanceAutoApplication.getInstance().getSiteManager();
    }

    protected RuntimeExceptionDao<Vehicle, Integer> vehicleDao() {
        return AdvanceAutoApplication.getInstance().getVehicleDao();
    }

    protected VehicleUploader vehicleUploader() {
        return AdvanceAutoApplication.getInstance().getVehicleUploader();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        AdvanceAutoApplication.getInstance();

        super.onCreate(savedInstanceState);
        setupActionBar();
    }

    /**
     * Category label for analytics; FindPartsActivity returns a fixed string, MainActivity asks
     * the fragment on the current pager page.
     */
    public abstract String getActivityCategory();

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();

        LayoutInflater inflater = (LayoutInflater)  this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //inflate your custom view
        View v = inflater.inflate(R.layout.action_bar, null);

        actionBar.setDisplayShowTitleEnabled(false);

        //show custom view
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        // setDisplayOptions replaces the whole flag set, so from here only the custom view is
        // shown, whatever the setters above chose.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Inflated with a null parent, the view takes its layout from these LayoutParams, centred
        // horizontally and vertically.
        actionBar.setCustomView(v, new ActionBar.LayoutParams(Gravity.CENTER));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelAllCroutons clears every queued or showing Crouton, not only those this activity
        // started.
        Crouton.cancelAllCroutons();
    }
}
