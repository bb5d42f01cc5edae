/*
 * Checks start-up behavior. The main activity must show four action-bar tabs and a signed-out
 * state, analytics and session metrics must write their log lines, an instrument entry point must
 * print its output, and MainTabListener must swap fragments when tabs change. Logged text is read
 * back from Robolectric's ShadowLog by tag.
 */
package com.elsalix.vehiclemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

import com.elsalix.vehiclemanager.activity.MainActivity;
import com.elsalix.vehiclemanager.listener.MainTabListener;
import com.google.android.gms.analytics.Tracker;
import com.lanvotro.instrument.LanvoTro;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsFourTabsAndSignIn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AdvanceAutoApplication);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idles the main looper so work posted during creation has run before the tabs are
        // counted.
        ShadowLooper.idleMainLooper();
        ActionBar bar = activity.getActionBar();
        assertEquals(4, bar.getTabCount());
        assertEquals("HOME", bar.getTabAt(0).getText());
        assertEquals("CALL", bar.getTabAt(3).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_sign_in).getVisibility());
    }

    @Test
    public void analyticsAndSessionMetricsSeeTheApp() {
        AppTestSupport.startApp();
        AppTestSupport.signIn();
        // Tracker and LanvoTro each log under their own tag, so the text for each is collected and
        // searched separately.
        assertTrue(logs(Tracker.LOG_TAG).contains("screen=Home"));
        String metrics = logs(LanvoTro.LOG_TAG);
        assertTrue(metrics, metrics.contains("session started"));
        // The metrics log records the login request as method, endpoint and status code, for
        // example "POST " plus the login endpoint plus " -> 200".
        assertTrue(metrics, metrics.contains("POST " + RuntimeEnvironment.getApplication().getString(R.string.login_endpoint) + " -> 200"));
    }

    /**
     * Joins every message logged under the tag, one per line.
     */
    private static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void instrumentTestPrintsResultFalse() {
        // Swaps System.out for an in-memory stream to capture what main prints, and restores it in
        // finally even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            com.lanvotro.instrument.Test.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Trimmed so that a trailing line break doesn't matter.
        assertEquals("result false", printed.toString().trim());
    }

    @Test
    public void mainTabListenerCreatesThenDetachesAndReattaches() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ActionBar bar = activity.getActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Adding the first tab in tab navigation mode selects it, so its listener creates the
        // fragment tagged "one".
        bar.addTab(bar.newTab().setText("one").setTabListener(new MainTabListener(activity, "one", Fragment.class, null)));
        bar.addTab(bar.newTab().setText("two").setTabListener(new MainTabListener(activity, "two", Fragment.class, null)));
        FragmentManager fragments = activity.getFragmentManager();
        fragments.executePendingTransactions();
        Fragment first = fragments.findFragmentByTag("one");

        // Selecting the second tab must detach the first fragment, not remove it, and add the
        // second.
        bar.selectTab(bar.getTabAt(1));
        fragments.executePendingTransactions();
        assertTrue(first.isDetached());
        assertTrue(fragments.findFragmentByTag("two").isAdded());

        bar.selectTab(bar.getTabAt(0));
        fragments.executePendingTransactions();
        // Reselecting the first tab reuses the same instance and reattaches it.
        assertSame(first, fragments.findFragmentByTag("one"));
        assertFalse(first.isDetached());
    }
}
