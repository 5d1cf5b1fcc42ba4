/*
 * Network response whose data carries one integer payment status for an order check.
 */
package com.ixdaro.shepherdboy.module.pay.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

/**
 * description：检查订单支付结果
 */

public final class CheckPayResultBean extends NetResult {

    public DataBean data;

    public class DataBean {
        public int pay_status;
    }
}
