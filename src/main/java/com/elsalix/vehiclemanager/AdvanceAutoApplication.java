/*
 * Application subclass that builds the app's shared services once, at process start, and hands
 * them out through a static instance. onCreate stores the instance, then creates the HTTP/XML API
 * endpoint, the ORMLite DAOs and the logger. It feeds the endpoint and two DAOs into AuthManager,
 * then passes AuthManager on to the analytics tracker, site manager and uploader. Activities reach
 * these objects via getInstance() and the getters, most of which throw NullPointerException for
 * anything onCreate has not yet built. getVehicleFields instead reads a bundled JSON resource on
 * each call.
 */
package com.elsalix.vehiclemanager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import butterknife.ButterKnife;

import com.elsalix.vehiclemanager.analytics.AnalyticsTracker;
import com.elsalix.vehiclemanager.api.ApiEndpoint;
import com.elsalix.vehiclemanager.controller.AuthManager;
import com.elsalix.vehiclemanager.controller.EmbeddedB2bSiteManager;
import com.elsalix.vehiclemanager.controller.VehicleUploader;
import com.elsalix.vehiclemanager.logging.LogCatLogger;
import com.elsalix.vehiclemanager.logging.Logger;
import com.elsalix.vehiclemanager.models.Credentials;
import com.elsalix.vehiclemanager.models.Customer;
import com.elsalix.vehiclemanager.models.Vehicle;
import com.elsalix.vehiclemanager.models.VehicleFields;
import com.elsalix.vehiclemanager.persistence.DatabaseHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.common.base.Preconditions;
import com.google.common.io.Closeables;
import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lanvotro.instrument.LanvoTro;
import com.squareup.okhttp.OkHttpClient;
import com.stanfy.gsonxml.GsonXml;
import com.stanfy.gsonxml.GsonXmlBuilder;
import com.stanfy.gsonxml.XmlParserCreator;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AdvanceAutoApplication extends Application {
    /**
     * Set in onCreate, so getInstance() returns null until the platform has called it.
     */
    private static AdvanceAutoApplication sInstance;
    private AnalyticsTracker analyticsTracker;
    private ApiEndpoint apiEndpoint;
    private AuthManager authManager;
    private RuntimeExceptionDao<Credentials, Integer> credentialsDao;
    private RuntimeExceptionDao<Customer, Integer> customerDao;
    private EmbeddedB2bSiteManager siteManager;
    private RuntimeExceptionDao<Vehicle, Integer> vehicleDao;
    private VehicleUploader vehicleUploader;
    private Logger loggingService;

    public static AdvanceAutoApplication getInstance() {
        return sInstance;
    }

    public AnalyticsTracker getAnalyticsTracker() {
        return Preconditions.checkNotNull(analyticsTracker);
    }

    public ApiEndpoint getApiEndpoint() {
        return Preconditions.checkNotNull(apiEndpoint);
    }

    public AuthManager getAuthManager() {
        return Preconditions.checkNotNull(authManager);
    }

    public Logger getLoggingService(){ return loggingService; }

    public EmbeddedB2bSiteManager getSiteManager() {
        return Preconditions.checkNotNull(siteManager);
    }

    public RuntimeExceptionDao<Vehicle, Integer> getVehicleDao() {
        return Preconditions.checkNotNull(vehicleDao);
    }

    /**
     * Parses the raw fields_dictionary resource as JSON into VehicleFields on every call, with no
     * caching; the finally block closes the reader even when Gson throws.
     */
    public VehicleFields getVehicleFields() {
        InputStream is = getResources().openRawResource(R.raw.fields_dictionary);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        Gson gson = new Gson();
        try {
            return gson.fromJson(reader, VehicleFields.class);
        } finally {
            Closeables.closeQuietly(reader);
        }
    }

    public VehicleUploader getVehicleUploader() {
        return Preconditions.checkNotNull(vehicleUploader);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Turns off ButterKnife's debug logging for the whole process.
        ButterKnife.setDebug(false);
        sInstance = this;
        setupQuantumMetrics();
        setupApiEndpoint();
        setupDaos();
        setupLoggingService();
        // AuthManager needs apiEndpoint and both DAOs, so it must follow setupApiEndpoint and
        // setupDaos; the three setups after it read authManager and would receive null if moved
        // above this line.
        authManager = new AuthManager(apiEndpoint, customerDao, credentialsDao);
        setupAnalyticsTracker();
        setupSiteManager();
        setupVehicleUploader();
    }

    /**
     * Initializes and starts LanvoTro with two string resources and this Application as context,
     * before any other service is created.
     */
    private void setupQuantumMetrics() {
        LanvoTro.initialize(getString(R.string.quantum_metrics_subscription), getString(R.string.quantum_metrics_uuid), this).start();
    }

    private void setupApiEndpoint() {
        // GsonXml asks this factory for a new pull parser; XmlPullParserFactory's checked
        // exceptions are rethrown unchecked because createParser cannot declare them.
        XmlParserCreator parserCreator = new XmlParserCreator() {
            @Override public XmlPullParser createParser() {
                try {
                    return XmlPullParserFactory.newInstance().newPullParser();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        // setSameNameLists(true) makes repeated sibling elements with the same name deserialize
        // into one list, without a wrapping element.
        GsonXml gsonXml = new GsonXmlBuilder() //
                .setXmlParserCreator(parserCreator) //
                .setSameNameLists(true) //
                .create();
        OkHttpClient okHttpClient = new OkHttpClient();
        apiEndpoint = new ApiEndpoint(okHttpClient, this, gsonXml);
    }

    /**
     * All three DAOs come from one DatabaseHelper built on the application context, so they share
     * its database; RuntimeExceptionDao rethrows SQL errors as unchecked exceptions.
     */
    private void setupDaos() {
        DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
        customerDao = helper.getRuntimeExceptionDao(Customer.class);
        credentialsDao = helper.getRuntimeExceptionDao(Credentials.class);
        vehicleDao = helper.getRuntimeExceptionDao(Vehicle.class);
    }

    private void setupSiteManager() {
        siteManager = new EmbeddedB2bSiteManager(authManager, vehicleDao);
    }

    private void setupAnalyticsTracker() {
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(getApplicationContext());
        // The period is in seconds: hits are sent every 1 second in debug builds and every 20
        // seconds otherwise.
        googleAnalytics.setLocalDispatchPeriod(
                BuildConfig.DEBUG ? 1 : 20);
        analyticsTracker = AnalyticsTracker.getInstance(getString(R.string.analytics_app_name), googleAnalytics, authManager);
    }

    private void setupVehicleUploader() {
        vehicleUploader = new VehicleUploader(apiEndpoint, authManager, vehicleDao);
    }

    private void setupLoggingService() {
        this.loggingService = new LogCatLogger(getApplicationContext());
    }

    /**
     * Returns true when at least one activity can handle the intent; MATCH_DEFAULT_ONLY limits
     * matches to activities declaring the default category, as startActivity requires, so callers
     * can check before starting.
     */
    public static boolean canStartIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();

        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }
}
