package com.ixdaro.shepherdboy.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ixdaro.shepherdboy.module.main.SplashActivity;
import com.ixdaro.shepherdboy.module.share.awake.AwakeUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Called by WeChat when a mini program opens the app or returns to it. The JSON it carries
 * ({pathType, data}) is kept for MainActivity, and the app is opened through the ShepherdBoy link.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        // A mini program's "launch app" button: its app-parameter
        if (req instanceof ShowMessageFromWX.Req && ((ShowMessageFromWX.Req) req).message != null) {
            AwakeUtils.getWechatAwakeData(((ShowMessageFromWX.Req) req).message.messageExt);
            SplashActivity.startForWechat(this);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Back from a mini program opened by MircoSkipUtils: its extra data
        if (resp instanceof WXLaunchMiniProgram.Resp) {
            AwakeUtils.getWechatAwakeData(((WXLaunchMiniProgram.Resp) resp).extMsg);
            SplashActivity.startForWechat(this);
        }
    }
}
