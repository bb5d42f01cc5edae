/*
 * Hosts the saved-vehicle screens: it starts on the listing fragment, and choosing a vehicle
 * stores it and advances to the detail fragment, which reads it back through getSelectedVehicle.
 * Vehicles are kept in the database through vehicleDao, and savedVehicles is a reversed copy that
 * the position-based removes and uploads index into. Uploads require authManager to report a
 * logged-in user; otherwise the login dialog is shown.
 */
package com.elsalix.vehiclemanager.fragment.savedvehicles;

import android.app.AlertDialog;
import android.util.SparseBooleanArray;

import com.elsalix.vehiclemanager.fragment.HostFragment;
import com.elsalix.vehiclemanager.models.Vehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SavedVehiclesHostFragment extends HostFragment implements SavedVehiclesListingFragment.Parent, SavedVehicleDetailFragment.Parent {

    private Vehicle selectedVehicle;

    /**
     * The listing's positions index into this list, so it must match the order that
     * getSavedVehicles last returned.
     */
    private ArrayList<Vehicle> savedVehicles = new ArrayList<>();

    public SavedVehiclesHostFragment() {
        super(SavedVehiclesListingFragment.newFragmentRecipe());
    }

    @Override
    public ArrayList<Vehicle> getSavedVehicles() {
        // The same instance is cleared and refilled, so callers holding it see the fresh contents.
        savedVehicles.clear();
        List<Vehicle> vehicles = vehicleDao().queryForAll();
        savedVehicles.addAll(vehicles);
        // Reversed relative to the query order: rows A, B, C are returned as C, B, A.
        Collections.reverse(savedVehicles);
        return savedVehicles;
    }

    @Override
    public Vehicle getSelectedVehicle() {
        return selectedVehicle;
    }

    @Override
    public void setSelectedVehicle(Vehicle vehicle) {
        selectedVehicle = vehicle;
        advanceToFragment(new SavedVehicleDetailFragment());
    }

    @Override
    public void saveVehicle(Vehicle vehicle) {
        vehicle.setSavedNow();
        vehicleDao().createOrUpdate(vehicle); //add to db
    }

    @Override
    public void removeVehicle(Vehicle vehicle, boolean popBack) {
        vehicleDao().delete(vehicle); //remove from db
        savedVehicles.remove(vehicle);
        if (popBack) {
            popBackStack(true);
        }
    }

    @Override
    public void removeVehicles(SparseBooleanArray positions) {
        //iterate over SparseBooleanArray to get selected vehicle indeces
        //get those vehicles from savedVehicles and delete them from db
        //remove them from savedVehicles
        for (int i = positions.size() - 1; i >= 0; i--) {
            int pos = positions.keyAt(i);
            Vehicle vehicle = savedVehicles.get(pos);
            vehicleDao().delete(vehicle);
            savedVehicles.remove(pos);
        }
    }

    @Override
    public void uploadVehicle(Vehicle vehicle) {
        if (!authManager().isLoggedIn()) {
            showLoginDialog();
            return;
        }
        vehicleUploader().uploadVehicle(vehicle);
    }

    @Override
    public void uploadVehicles(SparseBooleanArray positions) {
        if (!authManager().isLoggedIn()) {
            showLoginDialog();
            return;
        }
        // Vehicles are added from the highest position down, so the upload list is in descending
        // position order.
        ArrayList<Vehicle> selectedVehicles = new ArrayList<Vehicle>(positions.size());
        for (int i = positions.size() - 1; i >= 0; i--) {
            int pos = positions.keyAt(i);
            selectedVehicles.add(savedVehicles.get(pos));
        }
        vehicleUploader().uploadVehicles(selectedVehicles);
    }

    @Override
    public void requestLogin() {
        showLoginDialog();
    }

    @Override
    public void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener means the OK button only dismisses the dialog.
        builder.setPositiveButton(getString(android.R.string.ok), null);
        builder.create().show();
    }
}
