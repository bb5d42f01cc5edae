package com.elsalix.vehiclemanager.listener;

import com.elsalix.vehiclemanager.models.Vehicle;

/**
 * Interface for scan and vehicle selection events.
 */
public interface ScanListener {
    /**
     * Called when the scan button is clicked.
     */
    public void onScanClick();

    /**
     * Called when a vehicle is selected.
     * @param vehicle The vehicle selected.
     */
    public void onVehicleSelected(Vehicle vehicle);
}
