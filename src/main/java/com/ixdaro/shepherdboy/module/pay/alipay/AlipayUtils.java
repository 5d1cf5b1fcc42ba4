/*
 * Starts an Alipay payment on a new thread and reports the outcome to a callback. pay stores the
 * callback in a static field, runs PayTask.payV2 with the order string and posts the result map as
 * a message. The handler wraps that map in PayResult and calls onSuccess or onError. Only one
 * callback is held, so a later pay call replaces the earlier one.
 */
package com.ixdaro.shepherdboy.module.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdaro.shepherdboy.module.pay.PayCallback;
import com.ixdaro.shepherdboy.module.pay.bean.PayBean;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * description：支付宝帮助类
 */

public final class AlipayUtils {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Shared by pay and the handler, and replaced on every call that has a non-null bean.
     */
    private static PayCallback mPayCallback;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that first
     * initializes the class, so callbacks run there and not on the pay thread.
     */
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mPayCallback.onSuccess();
                    } else {
                        mPayCallback.onError(resultStatus, payResult.getResult());
                    }
                    break;
                }
                // Messages with any other what value are ignored.
                default:
                    break;
            }
        }
    };

    private AlipayUtils() {}

    public static void pay(final Activity activity, final PayBean bean, PayCallback payCallback) {
        // A null bean returns without calling the callback and leaves the previous callback in
        // place.
        if (bean == null) {
            return;
        }
        mPayCallback = payCallback;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow ends, and true asks the SDK to show its
                // loading indicator.
                Map<String, String> result = alipay.payV2(bean.alipay_order_info, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
