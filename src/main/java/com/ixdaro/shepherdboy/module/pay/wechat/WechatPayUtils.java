/*
 * Sends a WeChat pay request built from a PayBean and later reports the result to a stored
 * callback. pay must run first: it saves the callback in a static field, registers the app and
 * copies the bean fields into a PayReq before sending it. onResp is called with the result code
 * and reads that same callback.
 */
package com.ixdaro.shepherdboy.module.pay.wechat;

import android.content.Context;

import com.ixdaro.shepherdboy.module.pay.PayCallback;
import com.ixdaro.shepherdboy.module.pay.bean.PayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * description：微信支付帮助类
 */

public final class WechatPayUtils {

    private WechatPayUtils() {
    }

    /**
     * Set by pay and read by onResp, and replaced by each pay call that has a non-null bean.
     */
    private static PayCallback mPayCallback;

    public static void pay(Context context, final PayBean bean, PayCallback payCallback) {
        // A null bean sends nothing and keeps the previous callback.
        if (bean == null) {
            return;
        }
        mPayCallback = payCallback;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null); // 初始化一个WXAPIFactory
        iwxapi.registerApp("YOUR_WECHAT_APP_ID"); // 将该app注册到微信

        PayReq request = new PayReq(); //调起微信APP的对象

        // Each PayBean field maps to the PayReq field of the same meaning, so packageValue and
        // timestamp must already be in the form the request expects.
        request.appId = bean.appid;
        request.partnerId = bean.partnerid;
        request.prepayId = bean.prepayid;
        request.packageValue = bean.packageValue;
        request.nonceStr = bean.noncestr;
        request.timeStamp = bean.timestamp;
        request.sign = bean.sign;
        iwxapi.sendReq(request);//发送调起微信的请求
    }

    /**
     * 处理支付结果回调
     */
    public static void onResp(String errCode, String errMsg) {
        // Without a prior pay call, nothing is reported.
        if (mPayCallback == null) {
            return;
        }
        // Only "0" and "1" reach the callback, and any other code is dropped without notice.
        switch (errCode) {
            case "0":
                mPayCallback.onSuccess();
                break;
            case "1":
                mPayCallback.onError(errCode, errMsg);
                break;
            default:
                break;
        }
    }
}
