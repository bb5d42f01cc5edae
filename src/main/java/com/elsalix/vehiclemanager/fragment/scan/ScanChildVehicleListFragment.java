/*
 * Lists the vehicles from a VIN lookup when the host got anything other than exactly one match,
 * and reports the user's choice back to the host. Once the view exists it reads
 * Parent.getPossibleVehicles and builds a VehicleResultAdapter over that list. Tapping a row
 * passes that row's Vehicle to setSelectedVehicle, and in ScanHostFragment that stores the
 * selection and moves on to the single-vehicle child. The title uses a singular string for one
 * result and the count plus a plural string otherwise.
 */
package com.elsalix.vehiclemanager.fragment.scan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.adapters.VehicleResultAdapter;
import com.elsalix.vehiclemanager.analytics.AnalyticsScreen;
import com.elsalix.vehiclemanager.fragment.BaseFragment;
import com.elsalix.vehiclemanager.models.Vehicle;

import java.util.ArrayList;

/**
 * Shows the results from a vehicle look up to the user in a list view.
 */
public class ScanChildVehicleListFragment extends BaseFragment implements ListView.OnItemClickListener {

    public interface Parent {
        ArrayList<Vehicle> getPossibleVehicles();

        void setSelectedVehicle(Vehicle vehicle);
    }

    @InjectView(R.id.list_vehicle_results)
    protected ListView mVehiclesListView;

    @InjectView(R.id.label_vehicles_found_title)
    protected TextView mTitleTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_scan_results, container, false);
        ButterKnife.inject(this, fragmentView);
        analyticsTracker().trackScreen(AnalyticsScreen.SCAN_CHOOSE_VEHICLE);
        // The item listener is set here because the injector binds only the two fields and wires
        // no list events.
        mVehiclesListView.setOnItemClickListener(this);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built after injection so that both bound views exist.
        refreshListAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped row's item is taken through the adapter view and passed to the host
        // unchanged.
        Vehicle vehicle = (Vehicle)adapterView.getItemAtPosition(position);
        ((Parent) getParentFragment()).setSelectedVehicle(vehicle);
    }

    private void refreshListAdapter() {
        final ScanChildVehicleListFragment.Parent parent = (ScanChildVehicleListFragment.Parent) getParentFragment();
        final ArrayList<Vehicle> vehicles = parent.getPossibleVehicles();
        // A null list means the host has no results and has already popped the back stack, so the
        // list is left without an adapter and the title is left unset.
        if (vehicles == null) { return; }

        VehicleResultAdapter adapter = new VehicleResultAdapter(getActivity(), vehicles);
        mVehiclesListView.setAdapter(adapter);

        // For example, 3 results give "3 " followed by the plural string, and 0 results also take
        // this plural branch, giving "0 ...".
        if (vehicles.size() == 1) {
            mTitleTextView.setText(R.string.vehicles_found_singular);
        } else {
            StringBuilder titleText = new StringBuilder();
            titleText.append(String.valueOf(vehicles.size()));
            titleText.append(" ");
            titleText.append(getActivity().getResources().getString(R.string.vehicles_found_plural));
            mTitleTextView.setText(titleText.toString());
        }
    }

    @Override
    public String getFragmentCategory() {
        // This category labels this fragment's analytics events.
        return "saved vehicles";
    }
}
