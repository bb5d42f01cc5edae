/*
 * Sends each vehicle of a batch to the service with the stored credentials and customer, one
 * request per vehicle. A Batch shared by those requests counts their answers. A success stamps the
 * vehicle with the account number and saves it through vehicleDao. When the last answer arrives,
 * notifyResult reports either the uploaded count or one fault with the failed count. Each request
 * listener stays in pendingRequests from the time it is sent until it is answered.
 */
package com.elsalix.vehiclemanager.controller;

import com.elsalix.vehiclemanager.api.ApiEndpoint;
import com.elsalix.vehiclemanager.models.Fault;
import com.elsalix.vehiclemanager.models.Vehicle;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Uploads vehicles to the signed-in customer's account, stamps and stores each one that went up,
 * and tells the listeners once every answer of a batch is in.
 */
public class VehicleUploader {

    /**
     * Only one of the two is called per batch, because any failure turns the whole result into
     * onVehicleUploadError. With three vehicles of which two go up and one fails, listeners get
     * the fault and 1, and the 2 uploaded are not reported.
     */
    public interface Listener {
        void onVehicleListUpdated(int uploaded);

        void onVehicleUploadError(Fault fault, int failed);
    }

    private final ApiEndpoint apiEndpoint;
    private final AuthManager authManager;
    private final RuntimeExceptionDao<Vehicle, Integer> vehicleDao;
    private final List<Listener> listeners = new ArrayList<>();
    /** The callback handlers hold their listeners weakly, so the requests under way are kept here. */
    private final Set<ApiEndpoint.StoreVehicleListener> pendingRequests = new HashSet<>();

    public VehicleUploader(ApiEndpoint apiEndpoint, AuthManager authManager, RuntimeExceptionDao<Vehicle, Integer> vehicleDao) {
        this.apiEndpoint = apiEndpoint;
        this.authManager = authManager;
        this.vehicleDao = vehicleDao;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void uploadVehicle(Vehicle vehicle) {
        ArrayList<Vehicle> vehicles = new ArrayList<>();
        vehicles.add(vehicle);
        uploadVehicles(vehicles);
    }

    /**
     * When signed out, no request is made and every vehicle counts as failed. An empty list
     * reports zero uploaded at once, since a Batch of size 0 would never reach its last answer.
     */
    public void uploadVehicles(ArrayList<Vehicle> vehicles) {
        if (!authManager.isLoggedIn()) {
            notifyResult(Fault.NOT_LOGGED_IN_FOR_UPLOAD, vehicles.size(), 0);
            return;
        }
        if (vehicles.isEmpty()) {
            notifyResult(null, 0, 0);
            return;
        }
        Batch batch = new Batch(vehicles.size());
        for (Vehicle vehicle : vehicles) {
            upload(vehicle, batch);
        }
    }

    private void upload(final Vehicle vehicle, final Batch batch) {
        // Read when the request is built, so the stamp names the account the vehicle was sent for.
        final long accountNumber = authManager.getCustomer().getAccountNumber();
        ApiEndpoint.StoreVehicleListener request = new ApiEndpoint.StoreVehicleListener() {
            @Override
            public void onStoreVehicleSucceeded() {
                vehicle.setUploadedNow(accountNumber);
                vehicleDao.createOrUpdate(vehicle);
                batch.answered(this, null);
            }

            @Override
            public void onStoreVehicleFailed(Fault fault) {
                batch.answered(this, fault);
            }
        };
        // Added before the call, so the request is held even if its answer comes back during
        // storeVehicle.
        pendingRequests.add(request);
        apiEndpoint.storeVehicle(authManager.getCredentials(), authManager.getCustomer(), vehicle, request);
    }

    /**
     * Counts the answers of one uploadVehicles call. An invalid token is the fault reported
     * whenever any request met it, since the listeners ask the user to sign in for it.
     */
    private class Batch {
        private int remaining;
        private int uploaded;
        private int failed;
        private Fault fault;

        Batch(int size) {
            remaining = size;
        }

        void answered(ApiEndpoint.StoreVehicleListener request, Fault requestFault) {
            pendingRequests.remove(request);
            if (requestFault == null) {
                uploaded++;
            } else {
                failed++;
                // Otherwise the latest fault replaces earlier ones. Answers NETWORK_ERROR,
                // INVALID_TOKEN and UNEXPECTED_RESPONSE leave INVALID_TOKEN, and failed ends at 3.
                if (fault != Fault.INVALID_TOKEN) {
                    fault = requestFault;
                }
            }
            if (--remaining == 0) {
                notifyResult(fault, failed, uploaded);
            }
        }
    }

    private void notifyResult(Fault fault, int failed, int uploaded) {
        // A copy is iterated so a listener may remove itself from inside its callback.
        for (Listener listener : new ArrayList<>(listeners)) {
            if (fault == null) {
                listener.onVehicleListUpdated(uploaded);
            } else {
                listener.onVehicleUploadError(fault, failed);
            }
        }
    }
}
