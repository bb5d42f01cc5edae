package com.elsalix.vehiclemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.view.View;

import com.elsalix.vehiclemanager.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsFourTabsAndSignIn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AdvanceAutoApplication);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
        ActionBar bar = activity.getActionBar();
        assertEquals(4, bar.getTabCount());
        assertEquals("HOME", bar.getTabAt(0).getText());
        assertEquals("CALL", bar.getTabAt(3).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_sign_in).getVisibility());
    }
}
