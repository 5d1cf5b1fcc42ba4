/*
 * Forwards each pay request unchanged to the WeChat or Alipay helper, so callers pick a channel
 * with one static call. The Alipay path needs an Activity, while WeChat accepts any Context.
 */
package com.ixdaro.shepherdboy.module.pay;

import android.app.Activity;
import android.content.Context;

import com.ixdaro.shepherdboy.module.pay.alipay.AlipayUtils;
import com.ixdaro.shepherdboy.module.pay.bean.PayBean;
import com.ixdaro.shepherdboy.module.pay.wechat.WechatPayUtils;

public final class PayUtils {

    private PayUtils() {
    }

    public static void wechatPay(Context context, PayBean payBean, PayCallback callback) {
        WechatPayUtils.pay(context, payBean, callback);
    }

    public static void aliPay(Activity activity, PayBean payBean, PayCallback callback) {
        AlipayUtils.pay(activity, payBean, callback);
    }

}
