package com.pixotech.android.scanner.library;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

/**
 * Stand-in for the scanner library's camera barcode scanner activity. There is no camera here:
 * addLayout shows the subclass's layout on its own, toggleTorch only flips a torch flag and
 * answers through torchToggled, and a decode is whatever calls handleDecode.
 */
public abstract class ScannerActivity extends Activity {
    private static final long VIBRATE_DURATION = 200L;
    private boolean torchOn;

    protected void addLayout(int layoutResId) {
        setContentView(layoutResId);
    }

    protected void toggleTorch(View view) {
        torchOn = !torchOn;
        torchToggled(torchOn);
    }

    public void torchToggled(boolean enabled) {
    }

    public abstract void handleDecode(String result);

    protected void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
