package com.elsalix.vehiclemanager.fragment;

import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.elsalix.vehiclemanager.AdvanceAutoApplication;
import com.elsalix.vehiclemanager.analytics.AnalyticsTracker;
import com.elsalix.vehiclemanager.api.ApiEndpoint;
import com.elsalix.vehiclemanager.controller.AuthManager;
import com.elsalix.vehiclemanager.controller.EmbeddedB2bSiteManager;
import com.elsalix.vehiclemanager.controller.VehicleUploader;
import com.elsalix.vehiclemanager.models.Vehicle;
import com.elsalix.vehiclemanager.models.VehicleFields;
import com.j256.ormlite.dao.RuntimeExceptionDao;

/**
 * Common base for the app's fragments. Each accessor below reads the application singleton on
 * every call, so subclasses hold no references of their own to these services. Every subclass must
 * supply a category string for its analytics events.
 */
public abstract class BaseFragment extends Fragment {

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Gets the analytics track in a protected context, for usage by subclasses.
     *
     * @return the analytics tracker
     */
    protected AnalyticsTracker analyticsTracker() {
        return AdvanceAutoApplication.getInstance().getAnalyticsTracker();
    }

    /**
     * Gets the API end point in a protected context, for usage by subclasses.
     *
     * @return the API end point
     */
    protected ApiEndpoint apiEndpoint() {
        return AdvanceAutoApplication.getInstance().getApiEndpoint();
    }

    /**
     * Gets the authentication manager in a protected context, for usage by subclasses.
     *
     * @return the authentication manager
     */
    protected AuthManager authManager() {
        return AdvanceAutoApplication.getInstance().getAuthManager();
    }

    /**
     * Gets the embedded B2B web site manager in a protected context, for usage by subclasses.
     *
     * @return the embedded B2B site manager
     */
    protected EmbeddedB2bSiteManager embeddedB2bSiteManager() {
        return AdvanceAutoApplication.getInstance().getSiteManager();
    }

    /**
     * Gets the Vehicle data access object in a protected context, for usage by subclasses.
     *
     * @return the vehicle DAO
     */
    protected RuntimeExceptionDao<Vehicle, Integer> vehicleDao() {
        // A RuntimeExceptionDao reports database errors as unchecked exceptions, so callers are
        // not forced to catch SQLException.
        return AdvanceAutoApplication.getInstance().getVehicleDao();
    }

    /**
     * Gets the list of vehicle fields in a protected context, for usage by subclasses.
     *
     * @return the vehicle fields
     */
    protected VehicleFields vehicleFields() {
        return AdvanceAutoApplication.getInstance().getVehicleFields();
    }

    /**
     * Gets the vehicle uploader in a protected context, for usage by subclasses.
     *
     * @return the vehicle uploader
     */
    protected VehicleUploader vehicleUploader() {
        return AdvanceAutoApplication.getInstance().getVehicleUploader();
    }

    /**
     * Implemented by subclasses in order to return the category of the fragment for all event
     * tracking. Subclasses may decide to have different behaviors depending on the authentication
     * state.
     */
    public abstract String getFragmentCategory();

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views injected by ButterKnife once the view hierarchy is gone. A fragment can
        // outlive its views, so injected fields are null between onDestroyView and the next
        // onCreateView.
        ButterKnife.reset(this);
    }
}
