/*
 * Barcode-scanner screen that yields a VIN to its caller, either decoded from the camera or typed
 * into a text box. ScannerActivity calls handleDecode with each decoded string; a valid one is
 * copied into the box and submitted, while the submit button sends the typed text. submitVIN
 * formats and re-validates the text, then either finishes with RESULT_OK, the VIN and a
 * manual-entry flag, or shows a toast and stays open. Back finishes with RESULT_CANCELED. The
 * flash switch stays disabled between a toggle request and the torchToggled callback.
 */
package com.elsalix.vehiclemanager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elsalix.vehiclemanager.AdvanceAutoApplication;
import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.analytics.AnalyticsTracker;
import com.elsalix.vehiclemanager.helpers.VinHelper;
import com.pixotech.android.scanner.library.ScannerActivity;

public final class CaptureActivity extends ScannerActivity {
    /**
     * Result Intent extra keys: VIN_NUMBER holds the formatted VIN string, MANUALLY_ENTERED a
     * boolean that is false only for camera decodes.
     */
    public static final String VIN_NUMBER = "vinNumber";
    public static final String MANUALLY_ENTERED = "manuallyEntered";
    public static final int CAPTURE_ACTIVITY_CODE = 1;
    private static final String TAG = CaptureActivity.class.getSimpleName();
    private static final String PRODUCT_SEARCH_URL_PREFIX = "http://www.google";
    private static final String PRODUCT_SEARCH_URL_SUFFIX = "/m/products/scan";
    private static final String[] ZXING_URLS = {"http://zxing.appspot.com/scan", "zxing://scan/"};

    private ToggleButton mLightSwitch;
    private EditText mVinEditText;
    private AnalyticsTracker analyticsTracker;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Fetched here because onCreate precedes onResume, where the listeners that use it are
        // attached.
        analyticsTracker = AdvanceAutoApplication.getInstance().getAnalyticsTracker();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout and listeners are added on every resume, so the view fields are re-read here
        // rather than in onCreate.
        addLayout(R.layout.capture);

        mLightSwitch = findViewById(R.id.capture_activity_flash_switch);
        final TextView mLightLabel = findViewById(R.id.capture_activity_flash_label);
        mLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                analyticsTracker.trackEvent("scan", "flash", isChecked ? "on" : "off");
                mLightSwitch.setEnabled(false); // disallow until see response
                toggleTorch(mLightSwitch);
            }
        });

        // If the device does not have a flash, hide the switch
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            mLightSwitch.setVisibility(View.GONE);
            mLightLabel.setVisibility(View.GONE);
        }

        mVinEditText = findViewById(R.id.capture_activity_vin_edittext);

        Button mSubmitButton = findViewById(R.id.capture_activity_submit_button);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVIN(true);
            }
        });

        Button mKeyboardButton = findViewById(R.id.capture_activity_keyboard_button);
        mKeyboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                analyticsTracker.trackEvent("scan", "keyboard", "toggle");
                mVinEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard open until the user closes it; a second
                // toggleSoftInput call hides it, so the button works as a toggle.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
    }

    @Override
    public void torchToggled(boolean enabled) {
        super.torchToggled(enabled);
        mLightSwitch.setEnabled(true); // allow now that have response
    }

    @Override
    public void handleDecode(String vin) {
        // The raw decoded text is checked before touching the box, so an invalid scan is ignored
        // silently and leaves any typed text intact.
        if (VinHelper.validate(vin)) {
            mVinEditText.setText(vin);
            vibrate();
            // submitVIN reads its value back from the box, so setText must come first.
            submitVIN(false);
        }
    }

    private void submitVIN(boolean manuallyEntered) {
        // Tracked before validation, so rejected entries are counted too.
        analyticsTracker.trackEvent("scan", "decode / submit");
        String vinNumber = mVinEditText.getText().toString();
        // Validation runs on the formatted value, so input that only passes after VinHelper.format
        // is accepted, and the formatted form is what the caller receives.
        vinNumber = VinHelper.format(vinNumber);

        if (VinHelper.validate(vinNumber)) {
            Intent intent = new Intent();
            intent.putExtra(VIN_NUMBER, vinNumber);
            intent.putExtra(MANUALLY_ENTERED, manuallyEntered);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // On failure the activity stays open for another scan or edit.
            Toast.makeText(this, getString(R.string.capture_activity_invalid_vin), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private static boolean isZXingURL(String url) {
        if (url == null)
            return false;
        for (String zxingURL : ZXING_URLS) {
            if (url.startsWith(zxingURL)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed here: the caller gets RESULT_CANCELED with no Intent, while
                // other keys fall through to ScannerActivity.
                setResult(RESULT_CANCELED);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
