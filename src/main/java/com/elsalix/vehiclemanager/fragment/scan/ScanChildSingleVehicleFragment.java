/*
 * Displays the vehicle the host has selected and lets the user name it, then save it locally,
 * upload it, or go straight to parts search. Every handler reads the vehicle again from
 * Parent.getSelectedVehicle instead of keeping a copy, so the host stays the owner of the
 * selection. Save and upload differ only in the upload flag passed to saveVehicle. Find parts
 * saves with the upload flag set and then opens the parts site for that same vehicle.
 */
package com.elsalix.vehiclemanager.fragment.scan;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.analytics.AnalyticsScreen;
import com.elsalix.vehiclemanager.fragment.BaseFragment;
import com.elsalix.vehiclemanager.models.Vehicle;

/**
 * Called first if there was only one vehicle found with a given VIN
 * to display that vehicle. An option is given to save or upload the vehicle.
 */
public class ScanChildSingleVehicleFragment extends BaseFragment {

    /**
     * ScanHostFragment implements this, and its getSelectedVehicle pops the back stack and returns
     * null when nothing is selected.
     */
    public interface Parent {
        Vehicle getSelectedVehicle();

        void saveVehicle(Vehicle vehicle, boolean upload);
    }

    @InjectView(R.id.text_vehicle_vin)
    TextView mVinTextView;

    @InjectView(R.id.text_vehicle_desc)
    TextView mDescTextView;

    @InjectView(R.id.text_vehicle_engine)
    TextView mVehicleEngine;

    @InjectView(R.id.editText_vehicle_name)
    EditText mFriendlyName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_scan_selected, container, false);
        ButterKnife.inject(this, fragmentView);
        // The screen is tracked each time the view is created, not per resume.
        analyticsTracker().trackScreen(AnalyticsScreen.SCAN_SAVE_OR_UPLOAD);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are filled in onViewCreated because injection in onCreateView has bound the
        // fields by then.
        populateVehicleInfo();
    }

    private void populateVehicleInfo() {
        Parent parent = (Parent) getParentFragment();
        Vehicle vehicle = parent.getSelectedVehicle();

        // With no selection, the labels keep their layout defaults and no vehicle event is
        // recorded, while the host is already popping back.
        if (vehicle == null) { return; }

        mVinTextView.setText(vehicle.getVIN());
        // toString supplies both the visible description and the analytics label below.
        mDescTextView.setText(vehicle.toString());
        mVehicleEngine.setText(vehicle.getEngineDetails());

        analyticsTracker().trackEvent(getFragmentCategory(), "vehicle", vehicle.toString());
    }


    @OnClick(R.id.find_parts_button)
    protected void onFindPartsButtonClicked() {
        analyticsTracker().trackEvent(getFragmentCategory(), "find parts");
        Parent parent = (Parent) getParentFragment();
        Vehicle vehicle = parent.getSelectedVehicle();

        // Unlike save and upload, this path does not apply the typed name. Navigation runs whether
        // or not the host could upload, since the host shows a login dialog instead when logged
        // out.
        parent.saveVehicle(vehicle, true);
        embeddedB2bSiteManager().goToFindPartsWithVehicle(getActivity(), vehicle);
    }

    @OnClick(R.id.save_button)
    protected void onSaveButtonClicked() {
        analyticsTracker().trackEvent(getFragmentCategory(), "save");
        String friendlyName = mFriendlyName.getText().toString();
        // An empty field, for example "", is stored as a null friendly name rather than an empty
        // string.
        if (TextUtils.isEmpty(friendlyName)) {
            friendlyName = null;
        }

        // The keyboard is hidden first, because saveVehicle in the host may pop this fragment off
        // the back stack.
        hideSoftInput();

        Parent parent = (Parent) getParentFragment();
        Vehicle vehicle = parent.getSelectedVehicle();
        // This changes the host's own Vehicle object, so the name is already set when saveVehicle
        // writes it to the DAO.
        vehicle.setFriendlyName(friendlyName);
        parent.saveVehicle(vehicle, false);
    }

    @OnClick(R.id.upload_button)
    protected void onUploadButtonClicked() {
        analyticsTracker().trackEvent(getFragmentCategory(), "upload");
        String friendlyName = mFriendlyName.getText().toString();
        if (TextUtils.isEmpty(friendlyName)) {
            friendlyName = null;
        }

        hideSoftInput();

        Parent parent = (Parent) getParentFragment();
        Vehicle vehicle = parent.getSelectedVehicle();
        vehicle.setFriendlyName(friendlyName);
        // The only difference from save: upload is true, so the host uploads when logged in or
        // shows a login dialog otherwise.
        parent.saveVehicle(vehicle, true);
    }

    /**
     * The window token comes from the name field, which is the only editable view on this screen.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mFriendlyName.getWindowToken(), 0);
    }

    @Override
    public String getFragmentCategory() {
        // This category labels every analytics event from this screen.
        return "vehicle successfully scanned";
    }
}
