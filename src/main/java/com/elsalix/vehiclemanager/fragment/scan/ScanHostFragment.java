/*
 * Runs the scan flow: it holds the VIN, the lookup results and the chosen vehicle, and moves
 * between child screens as these change. A VIN comes either from the home child's submit or from
 * CaptureActivity's result. setVin starts a lookup with this fragment as listener: exactly one
 * match opens the single-vehicle child, any other count opens the list child, and a failure shows
 * a retry dialog. Saving writes through vehicleDao, and when uploading while logged in it
 * registers with vehicleUploader, whose callbacks show a confirmation or an error and then
 * unregister. Children read the shared state through getters that pop the back stack when it is
 * missing.
 */
package com.elsalix.vehiclemanager.fragment.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.activity.CaptureActivity;
import com.elsalix.vehiclemanager.activity.MainActivity;
import com.elsalix.vehiclemanager.adapters.SectionsPagerAdapter;
import com.elsalix.vehiclemanager.analytics.AnalyticsScreen;
import com.elsalix.vehiclemanager.analytics.AnalyticsTracker;
import com.elsalix.vehiclemanager.api.ApiEndpoint;
import com.elsalix.vehiclemanager.controller.VehicleUploader;
import com.elsalix.vehiclemanager.fragment.HostFragment;
import com.elsalix.vehiclemanager.models.Fault;
import com.elsalix.vehiclemanager.models.Vehicle;
import com.elsalix.vehiclemanager.models.VehicleLookupResponse;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

/**
 * Main class handling all primary business logic for the scan app.
 * Since it implements all the listeners within the app, it receives
 * the different networking and actions which occur between the app's
 * child fragments.
 */
public class ScanHostFragment extends HostFragment implements
        ScanChildHomeFragment.Parent,
        ScanChildVehicleListFragment.Parent,
        ScanChildSingleVehicleFragment.Parent,
        ApiEndpoint.VehicleLookupListener,
        VehicleUploader.Listener {

    public final static String TAG = "com.elsalix.vehiclemanager.fragment.scan.ScanHostFragment";
    /**
     * This flag is static, so every instance shares it; setUserVisibleHint reads it and always
     * resets it to false.
     */
    public static boolean startScanOnLaunch = false;

    private static final boolean FAKE_API_RESULTS = false;

    /**
     * Holds the last VIN passed to setVin, and the home child reads it back through getVin.
     */
    private String vin;
    /**
     * Stays null until a lookup finishes; after a failed lookup it becomes an empty list, not
     * null.
     */
    private ArrayList<Vehicle> possibleVehicles;
    private Vehicle selectedVehicle;

    @Override
    public String getVin() {
        return vin;
    }

    @Override
    public void setVin(String vin) {
        this.vin = vin;
        // The result comes back through onVehicleLookupSucceeded or onVehicleLookupFailed, and the
        // previous results stay in place until then.
        apiEndpoint().lookupVehicleByVin(vin, this);
    }

    @Override
    public ArrayList<Vehicle> getPossibleVehicles() {
        // Null means no lookup has finished, so the child is popped, but null is still returned
        // and callers must handle it.
        if(possibleVehicles == null){
            popBackStack(true);
        }
        return possibleVehicles;
    }

    @Override
    public Vehicle getSelectedVehicle() {
        // This uses the same guard as getPossibleVehicles: it pops the back stack and still
        // returns null.
        if(selectedVehicle == null){
            popBackStack(true);
        }
        return selectedVehicle;
    }

    @Override
    public void setSelectedVehicle(Vehicle vehicle) {
        // The selection is stored before advancing so that the new child finds it in
        // onViewCreated.
        selectedVehicle = vehicle;
        advanceToFragment(new ScanChildSingleVehicleFragment());
    }

    @Override
    public void saveVehicle(Vehicle vehicle, boolean upload) {
        // The vehicle is marked as saved and written locally before any upload, so the local copy
        // exists even if login or upload fails.
        selectedVehicle = vehicle;
        selectedVehicle.setSavedNow();
        vehicleDao().createOrUpdate(selectedVehicle);
        if (upload) {
            // When logged in, the upload starts and the stack pops at once, and the confirmation
            // comes later from onVehicleListUpdated. When logged out, only the local save has
            // happened, and there is no pop.
            if (authManager().isLoggedIn()) {
                vehicleUploader().addListener(this);
                vehicleUploader().uploadVehicle(vehicle);
                popBackStack(true);
            } else{
                Log.d("findpartsauth", "not logged in from save vehicle");
                if (getActivity() != null) {
                    showLoginDialog();
                }
            }
        } else {
            // A save without upload shows the confirmation right away, with isUploaded false.
            showConfirmationDialog(false);
            popBackStack(true);
        }
    }

    /**
     * isUploaded chooses the dialog message and the analytics label for each of the three buttons:
     * find parts, view saved vehicles, or scan another.
     */
    private void showConfirmationDialog(final boolean isUploaded) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.success));
        if (isUploaded) {
            alertDialogBuilder.setMessage(getString(R.string.vehicle_successfully_uploaded));
        } else {
            alertDialogBuilder.setMessage(getString(R.string.vehicle_successfully_saved));
        }

        alertDialogBuilder.setPositiveButton(getString(R.string.vehicle_confirm_dialog_find_parts),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsTracker.getInstance().trackEvent("vehicle successfully saved", isUploaded ? "upload success" : "saved", "find parts for this vehicle");
                        if (authManager().isLoggedIn()) {
                            // Uploads now only if the vehicle was merely saved. After an upload it
                            // is just saved again locally, with no second confirmation.
                            if (isUploaded) {
                                selectedVehicle.setSavedNow();
                                vehicleDao().createOrUpdate(selectedVehicle);
                            } else {
                                // This runs the whole upload path, so a successful upload later
                                // brings up this dialog again through onVehicleListUpdated, this
                                // time with isUploaded true.
                                saveVehicle(selectedVehicle, true);
                            }
                            embeddedB2bSiteManager().goToFindPartsWithVehicle(getActivity(), selectedVehicle);
                        } else {
                            Log.d("findpartsauth", "not logged in from find parts");
                            // When logged out, no save or upload happens here; the login dialog
                            // uses a find-parts message.
                            showLoginDialog(R.string.find_parts_not_logged_in_error_body);
                        }
                    }
                });

        alertDialogBuilder.setNegativeButton(getString(R.string.vehicle_confirm_dialog_view_saved),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records the choice, then switches MainActivity's tabs to the
                        // saved-vehicles tab.
                        AnalyticsTracker.getInstance().trackEvent("vehicle successfully saved", isUploaded ? "upload success" : "saved", "saved vehicles");
                        ((MainActivity)getActivity()).navigateToTabPosition(SectionsPagerAdapter.SAVED_TAB);
                    }
                });

        alertDialogBuilder.setNeutralButton(getString(R.string.vehicle_confirm_dialog_scan),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsTracker.getInstance().trackEvent("vehicle successfully saved", isUploaded ? "upload success" : "saved", "scan another vehicle");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This starts a new capture, and its result returns through
                                // onActivityResult.
                                launchVinScanActivity();
                            }
                        });
                    }
                });
        alertDialogBuilder.create().show();
    }

    public ScanHostFragment() {
        // Every host starts on the scan home child.
        super(ScanChildHomeFragment.newFragmentRecipe());
    }

    /**
     * Puts a placeholder entry so that the saved state is never empty.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The entry is added only when the superclass wrote nothing, so any existing state is left
        // as it is.
        if (outState.isEmpty()) {
            outState.putBoolean("bug:fix", true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing manuallyEntered extra counts as camera entry, and the VIN is not validated
        // again here.
        if (requestCode == CaptureActivity.CAPTURE_ACTIVITY_CODE && resultCode == Activity.RESULT_OK) {
            // The VIN comes from the vinNumber extra and goes straight to setVin, which starts the
            // lookup.
            String vin = data.getStringExtra("vinNumber");
            boolean manuallyEntered = data.getBooleanExtra("manuallyEntered", false);
            AnalyticsScreen screen = manuallyEntered ? AnalyticsScreen.SCAN_MANUAL_ENTRY : AnalyticsScreen.SCAN_CAMERA_ENTRY;
            analyticsTracker().trackScreen(screen);
            setVin(vin);
        }
    }

    @Override
    public void launchVinScanActivity() {
        Context context = getActivity().getBaseContext();
        Intent intent = new Intent(context, CaptureActivity.class);
        // The request code here matches the check in onActivityResult, which is how the scanned
        // VIN gets back to this fragment.
        startActivityForResult(intent, CaptureActivity.CAPTURE_ACTIVITY_CODE);
    }

    @Override
    public void onVehicleLookupFailed(Fault fault) {
        // Results become an empty list instead of null, so getPossibleVehicles does not pop, and
        // the old selection is dropped.
        showRetryDialog(fault);
        possibleVehicles = new ArrayList<>();
        selectedVehicle = null;
    }

    private void showRetryDialog(Fault fault) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(fault.getError());
        // Cancel has no listener, so it only closes the dialog.
        alertDialogBuilder.setNeutralButton(getString(R.string.cancel), null);
        alertDialogBuilder.setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry opens the scanner again rather than repeating the same lookup.
                launchVinScanActivity();
            }
        });
        alertDialogBuilder.create().show();
    }

    @Override
    public void onVehicleLookupSucceeded(VehicleLookupResponse response) {
        possibleVehicles = response.getPossibleVehicles();
        // For example, 1 match selects it and opens the single-vehicle child, while 0 or 3 matches
        // clear the selection and open the list.
        if (possibleVehicles.size() == 1) {
            selectedVehicle = possibleVehicles.get(0);
            advanceToFragment(new ScanChildSingleVehicleFragment());
        } else {
            selectedVehicle = null;
            advanceToFragment(new ScanChildVehicleListFragment());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When requested, scanning starts once the view becomes visible; the request is used only once.
        if (isVisibleToUser && startScanOnLaunch) {
            launchVinScanActivity();
        }
        // The flag is cleared even when the hint is false, so a pending request is dropped at the
        // first hint change.
        startScanOnLaunch = false;
    }

    @Override
    public void onVehicleListUpdated(int uploaded) {
        // The upload callback can arrive after the fragment has detached, so the dialog is shown
        // only while an activity is attached.
        if (getActivity() != null) {
            showConfirmationDialog(true);
        }
        // Removing the listener after each result means later uploads reach this fragment only if
        // saveVehicle registers it again.
        vehicleUploader().removeListener(ScanHostFragment.this);
    }

    @Override
    public void onVehicleUploadError(Fault fault, int failed) {
        if (getActivity() != null) {
            // An invalid token asks the user to log in again; any other fault is shown as an alert
            // with its error text.
            if (fault == Fault.INVALID_TOKEN){
                Log.d("findpartsauth", "not logged in onVehicleUploadError");
                showLoginDialog();
            } else {
                Crouton.makeText(getActivity(), fault.getError(), Style.ALERT).show();
            }
        }
        // The listener is removed here as well, so one error ends this fragment's interest in the
        // upload.
        vehicleUploader().removeListener(ScanHostFragment.this);
    }
}
