/*
 * Covers VIN entry. On the capture activity it tests manual entry, the flash toggle, decoding and
 * the back key. On the main activity's scan tab it tests a lookup that shows one vehicle, a list
 * to choose from, or a retry dialog. The capture activity reports through VIN_NUMBER and
 * MANUALLY_ENTERED extras, which the home test feeds back with receiveResult to drive the lookup.
 */
package com.elsalix.vehiclemanager;

import static com.elsalix.vehiclemanager.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elsalix.vehiclemanager.activity.CaptureActivity;
import com.elsalix.vehiclemanager.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Builds the capture activity through its full setup with no intent extras.
     */
    private static CaptureActivity startCapture() {
        return Robolectric.buildActivity(CaptureActivity.class).setup().get();
    }

    @Test
    public void captureReturnsTypedVinFormatted() {
        CaptureActivity capture = startCapture();
        ((EditText) capture.findViewById(R.id.capture_activity_vin_edittext)).setText("I" + ONE_VEHICLE_VIN);
        click(capture, R.id.capture_activity_submit_button);

        ShadowActivity result = shadowOf(capture);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(ONE_VEHICLE_VIN, result.getResultIntent().getStringExtra(CaptureActivity.VIN_NUMBER));
        // Manual entry must set MANUALLY_ENTERED to true, since the false default here would fail
        // the check.
        assertTrue(result.getResultIntent().getBooleanExtra(CaptureActivity.MANUALLY_ENTERED, false));
    }

    @Test
    public void captureRejectsInvalidVinReturnsDecodesAndCancelsOnBack() {
        // Declaring the camera flash feature makes the flash switch enabled, so it can be toggled
        // on.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CaptureActivity capture = startCapture();
        ToggleButton flash = capture.findViewById(R.id.capture_activity_flash_switch);
        click(flash);
        assertTrue(flash.isChecked());
        assertTrue(flash.isEnabled());

        ((EditText) capture.findViewById(R.id.capture_activity_vin_edittext)).setText("NOT-A-VIN");
        click(capture, R.id.capture_activity_submit_button);
        assertEquals(capture.getString(R.string.capture_activity_invalid_vin), ShadowToast.getTextOfLatestToast());
        // An invalid VIN shows a toast and keeps the activity open instead of returning.
        assertFalse(capture.isFinishing());

        // handleDecode is called directly, as a scan result would call it, skipping the camera.
        capture.handleDecode(THREE_VEHICLES_VIN);
        assertEquals(THREE_VEHICLES_VIN, shadowOf(capture).getResultIntent().getStringExtra(CaptureActivity.VIN_NUMBER));
        // With a true default, the check fails if the extra is absent, so a decoded VIN must carry
        // an explicit false.
        assertFalse(shadowOf(capture).getResultIntent().getBooleanExtra(CaptureActivity.MANUALLY_ENTERED, true));

        CaptureActivity cancelled = startCapture();
        // The back key cancels: the result code is RESULT_CANCELED and the activity finishes.
        cancelled.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    private static String shown(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void scanTabLooksUpTypedVinAndShowsTheOneVehicle() {
        MainActivity main = scanned(ONE_VEHICLE_VIN);
        assertEquals(ONE_VEHICLE_VIN, shown(main, R.id.text_vehicle_vin));
        assertEquals("2015 CHEVROLET TAHOE", shown(main, R.id.text_vehicle_desc));
        assertEquals("5.3 V8", shown(main, R.id.text_vehicle_engine));
    }

    @Test
    public void scanTabRejectsInvalidVinAndScanOpensCapture() {
        MainActivity main = openScanTab();
        // Five characters are too few for a VIN, and the scan tab rejects them with the same toast
        // text as the capture activity.
        submitVin(main, "12345");
        assertEquals(main.getString(R.string.capture_activity_invalid_vin), ShadowToast.getTextOfLatestToast());
        click(main, R.id.button_scan);
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void homeScanVinOpensCaptureWhoseResultIsLookedUp() {
        MainActivity main = startApp();
        click(main, R.id.button_scan_vin);
        // Scan VIN on home moves the pager to index 1, the scan tab, and starts capture for a
        // result.
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());

        // Simulates capture returning a scanned VIN. The result list appears asynchronously, so
        // waitFor polls for it.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra(CaptureActivity.VIN_NUMBER, THREE_VEHICLES_VIN).putExtra(CaptureActivity.MANUALLY_ENTERED, false));
        waitFor(() -> main.findViewById(R.id.list_vehicle_results) != null);
        // The title joins the match count with the plural text, so three matches give "3 "
        // followed by it.
        assertEquals("3 " + main.getString(R.string.vehicles_found_plural), shown(main, R.id.label_vehicles_found_title));
    }

    @Test
    public void severalVehiclesAreListedAndPickingOneOpensIt() {
        MainActivity main = openScanTab();
        submitVin(main, THREE_VEHICLES_VIN);
        waitFor(() -> main.findViewById(R.id.list_vehicle_results) != null);
        ListView list = main.findViewById(R.id.list_vehicle_results);
        shadowOf(list).populateItems();
        assertEquals(3, list.getCount());
        assertTrue(textOf(list).contains("LARIAT PU 3.5 V6"));

        // Picking index 1, the second of three matches, opens that vehicle with its own
        // description and engine.
        shadowOf(list).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertEquals("2014 FORD F-150", shown(main, R.id.text_vehicle_desc));
        assertEquals("3.5 V6", shown(main, R.id.text_vehicle_engine));
    }

    @Test
    public void failedLookupOffersRetry() {
        MainActivity main = openScanTab();
        submitVin(main, UNKNOWN_VIN);
        waitFor(() -> latestDialog() != null);
        // The dialog title names the VIN that had no match.
        assertEquals("No vehicle was found for VIN " + UNKNOWN_VIN, shadowOf(latestDialog()).getTitle().toString());
    }
}
