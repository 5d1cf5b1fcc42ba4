package com.mirinor.mob.h5;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.QbData;
import com.mirinor.qb_lib.c.HttpRequester;
import com.mirinor.qb_lib.d.AdPreferences;

/**
 * Hosts an H5 game of the ad platform in a WebView. The page can ask for a reward video through
 * window.qb.showRewardVideo(); the outcome comes back as qbRewardVideo('reward' | 'close' | 'fail').
 */
public abstract class BaseWebActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(this, "qb");
        setContentView(webView);
        webView.loadUrl(Uri.parse(HttpRequester.BASE_URL + "/h5/game").buildUpon()
                .appendQueryParameter("gameAppId", getGameAppId())
                .appendQueryParameter("appId", getAppId())
                .appendQueryParameter("channelId", getChannelId())
                .appendQueryParameter("appUserId", getAppUserId())
                .build().toString());
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /** Called by the page, off the main thread. */
    @JavascriptInterface
    public void showRewardVideo() {
        runOnUiThread(() -> QbManager.loadPlayRewardVideo(getCodeId(), "", "", getAppUserId(), getGameAppId(),
                QbManager.Orientation.VIDEO_VERTICAL, this, new QbManager.RewardVideoLoadListener() {
                    @Override
                    public void onRewardVideoCached(QbData qbData) {
                    }

                    @Override
                    public void onExposure(String orderNo) {
                    }

                    @Override
                    public void onRewardVerify() {
                        tellPage("reward");
                    }

                    @Override
                    public void onClose() {
                        tellPage("close");
                    }

                    @Override
                    public void onFail(String error) {
                        tellPage("fail");
                    }
                }));
    }

    private void tellPage(String result) {
        webView.loadUrl("javascript:qbRewardVideo('" + result + "')");
    }

    public abstract String getGameAppId();

    /** The platform app secret; none by default. */
    public String getAppSecret() {
        return "";
    }

    /** The platform app id saved by QbManager.init. */
    public String getAppId() {
        return AdPreferences.getAppId(this);
    }

    public abstract String getAppUserId();

    public abstract String getChannelId();

    /** Position id of the reward videos the game asks for. */
    public abstract String getCodeId();
}
