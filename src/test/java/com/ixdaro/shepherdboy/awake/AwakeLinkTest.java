package com.ixdaro.shepherdboy.awake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.main.SplashActivity;
import com.ixdaro.shepherdboy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;

/**
 * Each test opens one link and checks only what is started after MainActivity.
 */
public class AwakeLinkTest extends AppTestBase {

    /** Opens the app by a ShepherdBoy:// link, as a browser does, for a user who has been here before. */
    private Activity openLink(Intent view) {
        // Both flags must be saved before SplashActivity starts, so that it acts for a user who
        // has agreed and entered before.
        SPUtils.getInstance(app).putBoolean("is_agree_user_protocol", true).apply();
        SPUtils.getInstance(app).putBoolean("is_first_enter", false).apply();
        // resolveActivity checks the manifest's intent filters, so a link they do not match fails
        // here instead of at start.
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        start(SplashActivity.class, view);
        Activity main = startNext();
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    @Test
    public void linkWithPathParametersOpensTheScreenTheyName() {
        // Uri.encode keeps the inner ? and = inside the single data parameter; pathType 1 with
        // this page path opens goods detail with goods_id 104 as a string extra.
        String link = "ShepherdBoy://open?pathType=1&data=" + Uri.encode("/pages/APP/details/goodsdetail?goods_id=104");
        openLink(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE));
        Intent detail = nextStartedIntent();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("104", detail.getStringExtra("goods_id"));
    }

    @Test
    public void plainLinkOpensOnlyTheApp() {
        openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("ShepherdBoy://")).addCategory(Intent.CATEGORY_BROWSABLE));
        // A bare scheme link with no parameters starts nothing after MainActivity.
        assertNull(nextStartedIntent());
    }

    @Test
    public void wechatReturnFromMiniProgramOpensThePageItsDataNames() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // extMsg is JSON holding pathType 2 and a web address, which ends in WebViewActivity
        // loading that address.
        resp.extMsg = "{\"pathType\":2,\"data\":\"https://h5.webapp.example/check\"}";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // as WeChat sends it
        Intent fromWechat = new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "weixin")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("weixin", 0, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
        // WXEntryActivity answers with a started intent, and openLink then replays it, so that
        // intent must also resolve to SplashActivity.
        start(WXEntryActivity.class, fromWechat);
        openLink(nextStartedIntent());
        Activity web = startNext();
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals("https://h5.webapp.example/check", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
