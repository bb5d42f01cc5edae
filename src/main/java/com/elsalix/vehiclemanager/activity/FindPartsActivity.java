/*
 * Full-screen web page for looking up parts, open only to a logged-in user. onCreate hides the
 * action bar, sets up a JavaScript-enabled WebView and loads HTML from EmbeddedB2bSiteManager. It
 * uses a VIN-specific page when the launching Intent carries a non-empty "vin" extra. The
 * WebViewClient swaps the WebView and a loading view so that only one shows at a time.
 */
package com.elsalix.vehiclemanager.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elsalix.vehiclemanager.R;

public class FindPartsActivity extends BaseActivity {

    private boolean initializedWebView = false;
    private WebView webView = null;
    private View loadingView = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_parts);

        // Reaching this screen while logged out throws an Error, which crashes the app rather than
        // showing a page.
        if(!authManager().isLoggedIn()) {
            throw new Error("Invalid attempt to create FindPartsActivity while not logged in");
        }

        loadingView = findViewById(R.id.find_parts_loading);
        initializeWebView();
        webView.loadData(getHtmlBody(), "text/html", null);

        ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public String getActivityCategory() {
        return "find parts";
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView() {
        // The flag makes repeated calls do nothing, so settings and the client are applied once.
        if(initializedWebView) {
            return;
        }

        webView = findViewById(R.id.find_parts_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Hidden while loading and shown again in onPageFinished, with loadingView filling
                // the gap.
                view.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                view.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

        initializedWebView = true;
    }

    private String getHtmlBody() {
        String receivedVin = getIntent().getStringExtra("vin");
        Log.d("FindParts", "vin received: " + receivedVin);
        // Null and "" both fall back to the generic find-parts page; any other value, such as
        // "1ABC", selects the VIN-specific body.
        return wasVinSpecified(receivedVin) ? embeddedB2bSiteManager().getHtmlBodyForFindPartsForVin(receivedVin) : embeddedB2bSiteManager().getHtmlBodyForFindParts();
    }

    private boolean wasVinSpecified(String receivedVin) {
        return receivedVin != null && !receivedVin.equals("");
    }
}
