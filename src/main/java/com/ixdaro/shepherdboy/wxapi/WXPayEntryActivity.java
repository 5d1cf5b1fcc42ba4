/*
 * Receives WeChat's payment callback. onCreate parses the launch intent through an IWXAPI, and
 * onNewIntent parses later intents on the same instance. onResp forwards pay results to
 * WechatPayUtils and closes the screen.
 */
package com.ixdaro.shepherdboy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixdaro.shepherdboy.module.pay.wechat.WechatPayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the result of a payment started by WechatPayUtils; the result is
 * handed to WechatPayUtils.onResp and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, null);
        // handleIntent returns false when the intent cannot be handled, so no callback will close
        // the screen and it closes here; otherwise it stays open until onResp finishes it.
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent this instance is now handling.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses reach WechatPayUtils, with errCode passed as text; any response
        // still closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WechatPayUtils.onResp(String.valueOf(resp.errCode), resp.errStr);
        }
        finish();
    }
}
