/*
 * Loads the URL passed in the intent into a WebView with JavaScript and DOM storage enabled.
 * Navigation stays inside the view, and each page title is copied into the title bar when one is
 * available. Back steps through the WebView's history before closing the activity. The WebView is
 * destroyed before the base class's onDestroy runs.
 */
package com.ixdaro.shepherdboy.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;

/**
 * Shows an H5 page (agreements, sign-in, agent pages, scanned links) under the common title bar,
 * which takes the page's title. Back goes back in the page history first.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra keys shared by start() and initEventAndData.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_URL = "url";

    private WebView webView;
    private DefaultTitleBar mTitleBar;

    public static void start(Context context, String url) {
        // Callers that pass only a URL get type 0.
        start(context, 0, url);
    }

    public static void start(Context context, int type, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        if (titleBar instanceof DefaultTitleBar) {
            // Kept only when the base class supplies a DefaultTitleBar. Otherwise mTitleBar stays
            // null and onReceivedTitle skips the update.
            mTitleBar = (DefaultTitleBar) titleBar;
        }
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.webView);
    }

    @Override
    protected void initEventAndData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleBar != null) {
                    mTitleBar.setTitleText(title);
                }
            }
        });
        // Runs after the settings and both clients are set, so the first page already uses them.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Back pops one history entry at a time. Only when there is no history left does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView is released while the activity is still
        // alive.
        webView.destroy();
        super.onDestroy();
    }
}
