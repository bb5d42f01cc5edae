/*
 * Exercises saving, uploading and managing vehicles through the main activity under Robolectric,
 * checking both the dialogs shown and the rows left in the vehicle table through the app's DAO.
 * Vehicles are either scanned through the UI or written straight into the table with save. The
 * saved tab's list and detail screens are then opened and driven by clicks. Network-backed steps
 * finish asynchronously, so tests poll with waitFor. The last tests check that replies arriving
 * after their screen was left are dropped, while an upload that ends behind the detail screen is
 * still reported.
 */
package com.elsalix.vehiclemanager;

import static com.elsalix.vehiclemanager.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.elsalix.vehiclemanager.activity.CaptureActivity;
import com.elsalix.vehiclemanager.activity.FindPartsActivity;
import com.elsalix.vehiclemanager.activity.MainActivity;
import com.elsalix.vehiclemanager.fragment.savedvehicles.SavedVehicleDetailFragment;
import com.elsalix.vehiclemanager.fragment.savedvehicles.SavedVehiclesHostFragment;
import com.elsalix.vehiclemanager.models.Credentials;
import com.elsalix.vehiclemanager.models.Vehicle;
import com.elsalix.vehiclemanager.persistence.DatabaseHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SavedVehiclesTest {

    private static RuntimeExceptionDao<Vehicle, Integer> dao() {
        return app().getVehicleDao();
    }

    /**
     * Queries on the vin column and returns the first match or null, so tests can assert both a
     * stored value and a deletion.
     */
    private static Vehicle stored(String vin) {
        List<Vehicle> found = dao().queryForEq("vin", vin);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The pager's current item is the index of the selected tab.
     */
    private static int currentPage(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem();
    }

    @Test
    public void saveStoresTheVehicleAndItsDialogLeadsOn() {
        MainActivity main = scanned(ONE_VEHICLE_VIN);
        click(main, R.id.save_button);
        // Saving without a typed name leaves the friendly name null rather than empty.
        assertNull(stored(ONE_VEHICLE_VIN).getFriendlyName());
        assertEquals(main.getString(R.string.vehicle_successfully_saved), shadowOf(latestDialog()).getMessage().toString());
        // The neutral button of the saved confirmation must start the capture activity for a
        // result, ready for the next scan.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Each scan builds a fresh main activity; saving the same VIN again with a typed name
        // overwrites the stored friendly name.
        main = scanned(ONE_VEHICLE_VIN);
        ((EditText) main.findViewById(R.id.editText_vehicle_name)).setText("Shop truck");
        click(main, R.id.save_button);
        assertEquals("Shop truck", stored(ONE_VEHICLE_VIN).getFriendlyName());
        // The negative button moves the pager to index 2, the saved tab that openSavedList also
        // uses.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, currentPage(main));

        main = scanned(ONE_VEHICLE_VIN);
        click(main, R.id.save_button);
        // Still signed out here, so the positive button's find-parts path ends in the
        // not-logged-in dialog.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.find_parts_not_logged_in_error_body), shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void uploadWhenSignedInStoresAndUploads() {
        signIn();
        MainActivity main = scanned(ONE_VEHICLE_VIN);
        click(main, R.id.upload_button);
        waitFor(() -> latestDialog() != null);
        assertEquals(main.getString(R.string.vehicle_successfully_uploaded), shadowOf(latestDialog()).getMessage().toString());
        // lastActivityDate begins with a status word and a newline: an upload marks it Uploaded,
        // while the signed-out attempt below leaves Saved.
        assertTrue(stored(ONE_VEHICLE_VIN).getLastActivityDate().startsWith("Uploaded\n"));

        // Find parts on that confirmation opens the parts site and shows no second confirmation
        AlertDialog uploaded = latestDialog();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The same dialog instance is still the latest, so no second confirmation was shown.
        assertSame(uploaded, latestDialog());
        assertEquals(FindPartsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploadWhenSignedOutStoresAndAsksToSignIn() {
        MainActivity main = scanned(ONE_VEHICLE_VIN);
        click(main, R.id.upload_button);
        assertTrue(stored(ONE_VEHICLE_VIN).getLastActivityDate().startsWith("Saved\n"));
        assertEquals(main.getString(R.string.upload_login_error_body), shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void uploadWithInvalidTokenAsksToSignIn() {
        signIn();
        // Replaces the stored credentials with an expired token and no user or password. Rerunning
        // the application's onCreate rebuilds the auth manager from the database before the scan.
        new DatabaseHelper(app()).getRuntimeExceptionDao(Credentials.class)
                .createOrUpdate(new Credentials(null, null, "expired-token"));
        app().onCreate();
        MainActivity main = scanned(ONE_VEHICLE_VIN);
        click(main, R.id.upload_button);
        waitFor(() -> latestDialog() != null);
        assertEquals(main.getString(R.string.upload_login_error_body), shadowOf(latestDialog()).getMessage().toString());
    }

    /**
     * Writes a vehicle row directly, bypassing the scan flow. setSavedNow stamps it as saved,
     * which the list shows as its Saved status line.
     */
    private static void save(String vin, String name) {
        Vehicle vehicle = new Vehicle(vin, "FORD", "F-150", "2014", "1", null);
        vehicle.setEngineInfoLiters("5.0");
        vehicle.setFriendlyName(name);
        vehicle.setSavedNow();
        dao().createOrUpdate(vehicle);
    }

    private static ListView openSavedList(MainActivity main) {
        main.navigateToTabPosition(2);
        // The tab switch commits its fragments through the main looper; idling it creates the list
        // view before findViewById.
        ShadowLooper.idleMainLooper();
        ListView list = main.findViewById(R.id.saved_vehicles_listView);
        // Robolectric list views have no rows without a layout pass; populateItems builds them so
        // textOf and item clicks can reach them.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void savedListShowsNewestFirstAndEditsSelection() {
        save(ONE_VEHICLE_VIN, "Shop truck");
        save(THREE_VEHICLES_VIN, null);
        MainActivity main = startApp();
        ListView list = openSavedList(main);
        assertEquals(2, list.getCount());
        String rows = textOf(list);
        // The later save is listed first, so the second VIN's text must come before the first
        // vehicle's friendly name.
        assertTrue(rows, rows.indexOf(THREE_VEHICLES_VIN) < rows.indexOf("Shop truck"));
        // A row shows year, make and model, then the engine liters, then the status line, each on
        // its own line.
        assertTrue(rows, rows.contains("2014 FORD F-150\n5.0\nSaved\n"));

        // The edit button puts the list into selection mode, which the select-all, upload and
        // delete buttons work on.
        click(main, R.id.edit_done_button);
        click(main, R.id.saved_vehicles_listView_select_all_button);
        assertEquals(2, list.getCheckedItemCount());
        click(main, R.id.saved_vehicles_listView_upload_button);
        assertEquals(main.getString(R.string.upload_login_error_body), shadowOf(latestDialog()).getMessage().toString());

        click(main, R.id.edit_done_button);
        click(main, R.id.saved_vehicles_listView_select_all_button);
        click(main, R.id.saved_vehicles_listView_delete_button);
        assertEquals(0, list.getCount());
        // Deleting removes both the list rows and the table entries.
        assertEquals(0, dao().countOf());

        // The signed-out upload left no listener behind on the saved list, whose view is gone now.
        signIn();
        // Passing through the home tab attaches the scan tab afresh, and idling the looper creates
        // its views before the VIN is submitted.
        main.navigateToTabPosition(0);
        main.navigateToTabPosition(1);
        ShadowLooper.idleMainLooper();
        submitVin(main, ONE_VEHICLE_VIN);
        waitFor(() -> main.findViewById(R.id.text_vehicle_vin) != null);
        click(main, R.id.upload_button);
        String uploaded = main.getString(R.string.vehicle_successfully_uploaded);
        waitFor(() -> uploaded.equals(shadowOf(latestDialog()).getMessage().toString()));
    }

    @Test
    public void uploadSelectedReportsTheCount() {
        signIn();
        save(ONE_VEHICLE_VIN, null);
        save(THREE_VEHICLES_VIN, null);
        MainActivity main = startApp();
        ListView list = openSavedList(main);
        click(main, R.id.edit_done_button);
        click(main, R.id.saved_vehicles_listView_select_all_button);
        click(main, R.id.saved_vehicles_listView_upload_button);
        waitFor(() -> latestDialog() != null);
        // The count is prefixed to the plural success text, so two selected rows give "2 "
        // followed by that string.
        assertEquals("2 " + main.getString(R.string.upload_success_plural), shadowOf(latestDialog()).getMessage().toString());
        // After a bulk upload the edit button shows its initial label again, meaning selection
        // mode was left.
        assertEquals(main.getString(R.string.saved_vehicle_detail_fragment_edit_done_button_initial_label),
                ((android.widget.Button) main.findViewById(R.id.edit_done_button)).getText().toString());
    }

    /** Runs the saved tab's pending screen change now, before any reply waiting on the main looper. */
    private static Fragment shownAtOnce(MainActivity main) {
        // Finds the first SavedVehiclesHostFragment among the activity's fragments; get throws if
        // the saved tab was never created.
        Fragment host = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SavedVehiclesHostFragment).findFirst().get();
        // Running the child manager's pending transactions makes the list-to-detail switch happen
        // synchronously, so the fragment can be captured before any network reply is posted.
        host.getChildFragmentManager().executePendingTransactions();
        return host.getChildFragmentManager().findFragmentById(R.id.host_container);
    }

    @Test
    public void repliesArrivingAfterTheSavedTabIsLeftAreDropped() throws InterruptedException {
        signIn();
        save(UNKNOWN_VIN, null);
        MainActivity main = startApp();
        openSavedList(main);
        click(main, R.id.edit_done_button);
        click(main, R.id.saved_vehicles_listView_select_all_button);
        // The upload starts and the tab is left at once, before its reply can be handled on the
        // saved screen.
        main.findViewById(R.id.saved_vehicles_listView_upload_button).performClick();
        main.navigateToTabPosition(0);
        // The stored row still turns Uploaded, so the upload's work completes even though its
        // screen was left.
        waitFor(() -> stored(UNKNOWN_VIN).getLastActivityDate().startsWith("Uploaded\n"));

        // The detail screen is left while its lookup, which fails for this VIN, is under way
        shadowOf(openSavedList(main)).performItemClick(0);
        Fragment detail = shownAtOnce(main);
        assertTrue(detail instanceof SavedVehicleDetailFragment);
        main.navigateToTabPosition(0);
        // Busy-waits in 10 ms sleeps until the lookup reply is posted, which shows as the main
        // looper no longer being idle. After ten seconds the assertion fails with "no reply".
        for (long end = System.currentTimeMillis() + 10_000; shadowOf(Looper.getMainLooper()).isIdle(); Thread.sleep(10)) {
            assertTrue("no reply", System.currentTimeMillis() < end);
        }
        // Running the reply now must not bring back the detail fragment, which was taken off when
        // the tab changed.
        ShadowLooper.idleMainLooper();
        assertFalse(detail.isAdded());

        // An upload that ends while the detail screen covers the list is still reported
        ListView list = openSavedList(main);
        click(main, R.id.edit_done_button);
        click(main, R.id.saved_vehicles_listView_select_all_button);
        main.findViewById(R.id.saved_vehicles_listView_upload_button).performClick();
        // Rows are populated again so item 0 can be clicked while the upload is still pending,
        // putting the detail screen over the list.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        shownAtOnce(main);
        String uploaded = main.getString(R.string.upload_success_singular);
        // The singular success text is the one expected for a single uploaded vehicle.
        waitFor(() -> latestDialog() != null && uploaded.equals(shadowOf(latestDialog()).getMessage().toString()));
    }

    @Test
    public void detailShowsFormattedFieldsRenamesUploadsAndDeletes() {
        signIn();
        // The LARIAT, the second of the VIN's three vehicles, saved with no engine values
        Vehicle lariat = new Vehicle(THREE_VEHICLES_VIN, "FORD", "F-150", "2014", "20142002", "LARIAT PU 3.5 V6");
        lariat.setSavedNow();
        dao().createOrUpdate(lariat);
        MainActivity main = startApp();
        shadowOf(openSavedList(main)).performItemClick(0);
        ShadowLooper.idleMainLooper();
        ListView details = main.findViewById(R.id.saved_vehicle_detail_listView);
        shadowOf(details).populateItems();
        assertTrue(textOf(details).contains("VIN:\n" + THREE_VEHICLES_VIN));
        // Detail rows fill in only after a lookup reply, so each poll rebuilds the rows until the
        // series line appears.
        waitFor(() -> {
            shadowOf(details).populateItems();
            return textOf(details).contains("Series:\nLARIAT\n");
        });
        String fields = textOf(details);
        // Labels and values are separate lines in the row text, for example "Cylinders:\n6\n".
        assertTrue(fields, fields.contains("Cylinders:\n6\n") && fields.contains("Aspiration:\nTurbocharged\n")
                && fields.contains("Radio:\nAM/FM CD Navigation\n"));
        assertTrue(fields, fields.contains("Fuel:\nGas\n") && fields.contains("Wheel Base:\n145.0 - 157.0\n"));

        ((EditText) main.findViewById(R.id.saved_vehicle_detail_friendly_name_text)).setText("Fleet 7");
        // Typing in the name field stores the friendly name straight away, with no save button.
        assertEquals("Fleet 7", stored(THREE_VEHICLES_VIN).getFriendlyName());

        click(main, R.id.saved_vehicle_detail_upload_button);
        waitFor(() -> latestDialog() != null);
        assertEquals(main.getString(R.string.upload_success_from_detail), shadowOf(latestDialog()).getMessage().toString());

        click(main, R.id.saved_vehicle_detail_delete_button);
        // Delete removes the row, so stored returns null.
        assertNull(stored(THREE_VEHICLES_VIN));
    }
}
