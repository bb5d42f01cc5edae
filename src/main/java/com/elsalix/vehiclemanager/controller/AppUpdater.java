package com.elsalix.vehiclemanager.controller;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Offers an update through Play's in-app update flow. The flow's result comes back to the
 * activity's onActivityResult with REQUEST_CODE.
 */
public class AppUpdater {
    public static final int REQUEST_CODE = 19001;

    private final Activity activity;
    private final AppUpdateManager appUpdateManager;
    /** Set once the user declined; the update is not offered again while the app runs. */
    private boolean updateDeclined = false;

    public AppUpdater(Activity activity) {
        this(activity, AppUpdateManagerFactory.create(activity));
    }

    AppUpdater(Activity activity, AppUpdateManager appUpdateManager) {
        this.activity = activity;
        this.appUpdateManager = appUpdateManager;
    }

    /**
     * Asks Play whether an update is available and, when one is, starts the update flow. Without
     * Play the request fails and nothing happens.
     */
    public void StartUpdateFlow() {
        if (updateDeclined) {
            return;
        }
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo info) {
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        // The flow could not be shown; it is offered again on the next resume.
                    }
                }
            }
        });
    }

    public void CancelUpdate() {
        updateDeclined = true;
    }
}
