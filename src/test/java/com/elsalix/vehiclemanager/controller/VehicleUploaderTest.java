/*
 * Runs VehicleUploader over three vehicles against an ApiEndpoint whose storeVehicle answers from
 * the answers map, with no network. Each listener call is recorded as text in results. The test
 * signs in first, because the uploader takes the app's AuthManager and VehicleDao. It then checks
 * the whole list of reports and the DAO's row count.
 */
package com.elsalix.vehiclemanager.controller;

import static com.elsalix.vehiclemanager.AppTestSupport.app;
import static com.elsalix.vehiclemanager.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;

import com.elsalix.vehiclemanager.api.ApiEndpoint;
import com.elsalix.vehiclemanager.models.Credentials;
import com.elsalix.vehiclemanager.models.Customer;
import com.elsalix.vehiclemanager.models.Fault;
import com.elsalix.vehiclemanager.models.Vehicle;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Counting and fault rules of VehicleUploader, with an endpoint that answers each VIN as told. */
@RunWith(RobolectricTestRunner.class)
public class VehicleUploaderTest {
    /**
     * VIN to the fault storeVehicle reports for it; a VIN with no entry succeeds.
     */
    private final Map<String, Fault> answers = new HashMap<>();
    /**
     * Comparing the whole list checks both the text of each report and that no other report was
     * made.
     */
    private final List<String> results = new ArrayList<>();

    private VehicleUploader uploader() {
        // The overriding storeVehicle calls the listener before it returns, so every report is in
        // results once uploadVehicles returns.
        ApiEndpoint endpoint = new ApiEndpoint(new OkHttpClient(), app(), null) {
            @Override
            public void storeVehicle(Credentials credentials, Customer customer, Vehicle vehicle, StoreVehicleListener listener) {
                Fault fault = answers.get(vehicle.getVIN());
                if (fault == null) {
                    listener.onStoreVehicleSucceeded();
                } else {
                    listener.onStoreVehicleFailed(fault);
                }
            }
        };
        VehicleUploader uploader = new VehicleUploader(endpoint, app().getAuthManager(), app().getVehicleDao());
        uploader.addListener(new VehicleUploader.Listener() {
            @Override public void onVehicleListUpdated(int uploaded) { results.add("uploaded " + uploaded); }
            // Recorded as the fault code and the count of failed vehicles, for example
            // "INVALID_TOKEN 2".
            @Override public void onVehicleUploadError(Fault fault, int failed) { results.add(fault.getCode() + " " + failed); }
        });
        return uploader;
    }

    private static ArrayList<Vehicle> vehicles(String... vins) {
        ArrayList<Vehicle> vehicles = new ArrayList<>();
        for (String vin : vins) {
            // Only the VIN differs between the vehicles, so the VIN alone picks each answer.
            Vehicle vehicle = new Vehicle(vin, "FORD", "F-150", "2014", "1", null);
            vehicle.setSavedNow();
            vehicles.add(vehicle);
        }
        return vehicles;
    }

    @Test
    public void failuresAreCountedAndInvalidTokenWins() {
        signIn();
        answers.put("B1", Fault.INVALID_TOKEN);
        answers.put("B3", Fault.GENERAL_ERROR);
        // B1 fails with INVALID_TOKEN, B2 succeeds and B3 fails with GENERAL_ERROR. The expected
        // single report "INVALID_TOKEN 2" counts both failures but names INVALID_TOKEN, even
        // though GENERAL_ERROR came last. No "uploaded" report may appear.
        uploader().uploadVehicles(vehicles("B1", "B2", "B3"));
        assertEquals(List.of("INVALID_TOKEN 2"), results);
        assertEquals(1, app().getVehicleDao().countOf());
    }
}
