/*
 * Shows and edits one saved vehicle that its parent fragment has chosen; the parent must implement
 * Parent, and every action reads the vehicle and delegates saving, deleting, uploading, alerts and
 * login back to it. Each onResume rebuilds the detail info and list adapter from the selected
 * vehicle, fills the name field, and starts a detailed lookup by VIN. A successful lookup merges
 * its reply into the shared detail info and refreshes the list. Name edits are saved as they are
 * typed, and onPause compares the saved name with the one captured at resume to record a rename.
 */
package com.elsalix.vehiclemanager.fragment.savedvehicles;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.adapters.VehicleDetailAdapter;
import com.elsalix.vehiclemanager.analytics.AnalyticsScreen;
import com.elsalix.vehiclemanager.analytics.AnalyticsTracker;
import com.elsalix.vehiclemanager.api.ApiEndpoint;
import com.elsalix.vehiclemanager.controller.VehicleUploader;
import com.elsalix.vehiclemanager.fragment.BaseFragment;
import com.elsalix.vehiclemanager.models.DetailedVehicleInfo;
import com.elsalix.vehiclemanager.models.Fault;
import com.elsalix.vehiclemanager.models.Vehicle;
import com.elsalix.vehiclemanager.models.VehicleLookupResponse;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class SavedVehicleDetailFragment extends BaseFragment implements VehicleUploader.Listener, ApiEndpoint.DetailedVehicleLookupListener {

    @InjectView(R.id.saved_vehicle_detail_friendly_name_text) EditText friendlyName;
    @InjectView(R.id.saved_vehicle_detail_listView) ListView listView;

    /**
     * Captured at each resume so that onPause can tell whether the name changed while the screen
     * was shown.
     */
    private String originalFriendlyName;
    /**
     * The adapter is built from this object's vehicle info, so lookup results merged here appear
     * in the list once it is notified.
     */
    private DetailedVehicleInfo detailedVehicleInfo;
    private VehicleDetailAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_vehicle_detail, container, false);
        // Injection has to happen here, before onResume uses friendlyName and listView.
        ButterKnife.inject(this, view);
        analyticsTracker().trackScreen(AnalyticsScreen.SAVED_DETAIL);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Throws ClassCastException if the parent fragment does not implement Parent.
        Parent parent = (Parent) getParentFragment();
        Vehicle selectedVehicle = parent.getSelectedVehicle();
        detailedVehicleInfo = new DetailedVehicleInfo(vehicleFields(), selectedVehicle);
        adapter = new VehicleDetailAdapter(getActivity(), detailedVehicleInfo.getVehicleInfo(), vehicleFields());
        listView.setAdapter(adapter);
        originalFriendlyName = selectedVehicle.getFriendlyName();
        // Setting the text fires the injected text watcher, so onFriendlyNameChanged runs and
        // saves the vehicle again on every resume.
        friendlyName.setText(originalFriendlyName);
        // The reply comes back through this fragment's two lookup callbacks.
        apiEndpoint().lookupDetailedVehicle(selectedVehicle.getVIN(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Parent parent = (Parent) getParentFragment();
        String newFriendlyName = parent.getSelectedVehicle().getFriendlyName();
        // Clearing the field stores null, so a change such as "Van" to "" passes the null check as
        // false and records no event.
        if (newFriendlyName != null && !newFriendlyName.equals(originalFriendlyName)) {
            AnalyticsTracker.getInstance().trackEvent("Full Vehicle Information", "Vehicle Name Changed");
        }
    }

    @OnClick(R.id.saved_vehicle_detail_find_parts_button)
    protected void onFindPartsButtonClicked() {
        analyticsTracker().trackEvent("full vehicle information", "find parts");
        Parent parent = (Parent) getParentFragment();
        Vehicle selectedVehicle = parent.getSelectedVehicle();
        // Saving first also refreshes the vehicle's saved time through the host's saveVehicle.
        parent.saveVehicle(selectedVehicle);
        embeddedB2bSiteManager().goToFindPartsWithVehicle(getActivity(), selectedVehicle);
    }


    @OnClick(R.id.saved_vehicle_detail_upload_button)
    protected void onUploadClicked() {
        analyticsTracker().trackEvent("full vehicle information", "upload");
        // Registered before the upload starts, and only when one starts. Both upload callbacks
        // unregister it.
        if (authManager().isLoggedIn()) {
            vehicleUploader().addListener(this);
        }
        // When the user is logged out, the host shows its login dialog and uploads nothing, which
        // is why no listener was added in that case.
        Parent parent = (Parent) getParentFragment();
        parent.uploadVehicle(parent.getSelectedVehicle());
    }

    @OnClick(R.id.saved_vehicle_detail_delete_button)
    protected void onDeleteClicked() {
        analyticsTracker().trackEvent("full vehicle information", "delete");
        Parent parent = (Parent) getParentFragment();
        // Passing true makes the host pop the back stack after deleting, which leaves this detail
        // screen.
        parent.removeVehicle(parent.getSelectedVehicle(), true);
    }

    @OnTextChanged(value = R.id.saved_vehicle_detail_friendly_name_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void onFriendlyNameChanged(Editable text) {
        Parent parent = (Parent) getParentFragment();
        Vehicle selectedVehicle = parent.getSelectedVehicle();
        String friendlyName = text.toString();
        // With no selected vehicle, the edit is ignored and nothing is saved.
        if (selectedVehicle != null) {
            // an empty name is stored as null
            selectedVehicle.setFriendlyName(friendlyName.length() <= 0 ? null : friendlyName);
            parent.saveVehicle(selectedVehicle);
        }
    }

    @Override
    public void onVehicleListUpdated(int uploaded) {
        // The callback can arrive after the fragment is detached; then the alert is skipped, but
        // the listener is still removed below.
        if (getActivity() != null) {
            Parent parent = (Parent) getParentFragment();
            parent.showAlert(getString(R.string.success), getString(R.string.upload_success_from_detail));
        }
        vehicleUploader().removeListener(this);
    }

    @Override
    public void onVehicleUploadError(Fault fault, int failed) {
        if (getActivity() != null) {
            // An invalid token sends the user to log in instead of showing the fault text.
            if (fault == Fault.INVALID_TOKEN) {
                ((Parent)getParentFragment()).requestLogin();
            }
            else{
                Crouton.makeText(getActivity(), fault.getError(), Style.ALERT).show();
            }
        }
        vehicleUploader().removeListener(this);
    }

    @Override
    public void onDetailedVehicleLookupSucceeded(VehicleLookupResponse response) {
        detailedVehicleInfo.addVehicleLookupResponse(response);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetailedVehicleLookupFailed(Fault fault) {
        // The reply can arrive after the fragment is detached; nothing is shown then.
        if (getActivity() != null) {
            Crouton.makeText(getActivity(), "Error retrieving vehicle info.", Style.ALERT).show();
        }
    }

    @Override
    public String getFragmentCategory() {
        // This matches the category string that this fragment's own trackEvent calls use.
        return "full vehicle information";
    }

    /**
     * Contract that the parent fragment must implement; this fragment reaches all vehicle data and
     * storage through it.
     */
    public interface Parent {
        public Vehicle getSelectedVehicle();
        public void setSelectedVehicle(Vehicle vehicle);
        public void saveVehicle(Vehicle vehicle);
        public void removeVehicle(Vehicle vehicle, boolean popBack);
        public void uploadVehicle(Vehicle vehicle);
        public void showAlert(String title, String message);
        public void requestLogin();
    }
}
