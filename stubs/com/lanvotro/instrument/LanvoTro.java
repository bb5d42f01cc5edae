package com.lanvotro.instrument;

import android.app.Application;
import android.util.Log;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Stand-in for the LanvoTro session-metrics SDK, which can't be had here. initialize(...).start()
 * opens a session; its OkHttp interceptor passes every request on unchanged and logs it (tag
 * "LanvoTro") instead of reporting it anywhere.
 */
public class LanvoTro {
    public static final String LOG_TAG = "LanvoTro";
    private static LanvoTro sInstance;
    private final String subscription;
    private final String uuid;

    private LanvoTro(String subscription, String uuid) {
        this.subscription = subscription;
        this.uuid = uuid;
    }

    public static synchronized LanvoTro initialize(String subscription, String uuid, Application application) {
        sInstance = new LanvoTro(subscription, uuid);
        return sInstance;
    }

    public void start() {
        Log.i(LOG_TAG, "session started for " + subscription + " (" + uuid + ")");
    }

    public static Interceptor getOkHttp2Interceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                Log.i(LOG_TAG, request.method() + " " + request.urlString() + " -> " + response.code());
                return response;
            }
        };
    }
}
