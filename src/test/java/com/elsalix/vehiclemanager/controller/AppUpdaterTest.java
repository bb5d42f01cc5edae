/*
 * Uses Play Core's FakeAppUpdateManager to check that AppUpdater opens the immediate update flow
 * when an update is offered. After the user rejects it and CancelUpdate is called, a second
 * StartUpdateFlow must not open the flow again.
 */
package com.elsalix.vehiclemanager.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elsalix.vehiclemanager.AppTestSupport;
import com.elsalix.vehiclemanager.activity.MainActivity;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    @Test
    public void availableUpdateIsOfferedUntilDeclined() {
        MainActivity main = AppTestSupport.startApp();
        FakeAppUpdateManager play = new FakeAppUpdateManager(main);
        // The fake now reports an update as available and allowed for the IMMEDIATE type.
        play.setUpdateAvailable(27, AppUpdateType.IMMEDIATE);
        AppUpdater updater = new AppUpdater(main, play);

        updater.StartUpdateFlow();
        // Draining the main looper lets the callbacks that AppUpdater put on the fake's tasks run
        // before the flow is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(play.isImmediateFlowVisible());
        play.userRejectsUpdate();
        updater.CancelUpdate();

        updater.StartUpdateFlow();
        ShadowLooper.idleMainLooper();
        assertFalse(play.isImmediateFlowVisible());
    }
}
