package com.elsalix.vehiclemanager.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elsalix.vehiclemanager.activity.FindPartsActivity;
import com.elsalix.vehiclemanager.activity.SignInActivity;
import com.elsalix.vehiclemanager.config.Config;
import com.elsalix.vehiclemanager.models.Vehicle;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.SelectArg;

import java.util.List;

/**
 * Opens the embedded B2B parts site for the signed-in account, narrowed to a vehicle when a VIN is
 * given. The site is reached through a page that posts the account's token to it.
 */
public class EmbeddedB2bSiteManager {
    public static final String EXTRA_VIN = "vin";

    private final AuthManager authManager;
    private final RuntimeExceptionDao<Vehicle, Integer> vehicleDao;

    public EmbeddedB2bSiteManager(AuthManager authManager, RuntimeExceptionDao<Vehicle, Integer> vehicleDao) {
        this.authManager = authManager;
        this.vehicleDao = vehicleDao;
    }

    public String getHtmlBodyForFindParts() {
        return getHtmlBody("");
    }

    /**
     * The page for one vehicle: its VIN and, when the vehicle is saved, its vehicle id.
     */
    public String getHtmlBodyForFindPartsForVin(String vin) {
        String fields = hiddenField("vin", vin);
        List<Vehicle> saved = vehicleDao.queryForEq("vin", new SelectArg(vin));
        if (!saved.isEmpty() && saved.get(0).getVehicleId() != null) {
            fields += hiddenField("vehicleId", saved.get(0).getVehicleId());
        }
        return getHtmlBody(fields);
    }

    private String getHtmlBody(String vehicleFields) {
        return "<html><body onload=\"document.forms[0].submit()\">"
                + "<form method=\"post\" action=\"" + Config.B2B_SITE_URL + "\">"
                + hiddenField("token", authManager.getCredentials().getToken())
                + vehicleFields
                + "</form></body></html>";
    }

    private static String hiddenField(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + TextUtils.htmlEncode(value) + "\"/>";
    }

    public void goToFindParts(Activity activity) {
        goToFindParts(activity, null);
    }

    public void goToFindPartsWithVehicle(Activity activity, Vehicle vehicle) {
        goToFindParts(activity, vehicle.getVIN());
    }

    /**
     * FindPartsActivity needs a signed-in user, so a signed-out one is taken to sign in instead.
     */
    private void goToFindParts(Activity activity, String vin) {
        if (activity == null) {
            return;
        }
        if (!authManager.isLoggedIn()) {
            activity.startActivity(new Intent(activity, SignInActivity.class));
            return;
        }
        Intent intent = new Intent(activity, FindPartsActivity.class);
        if (vin != null) {
            intent.putExtra(EXTRA_VIN, vin);
        }
        activity.startActivity(intent);
    }
}
