/*
 * Network response wrapping the PayBean that both payment helpers read.
 */
package com.ixdaro.shepherdboy.module.pay.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

/**
 * description：支付信息
 */

public final class PayInfoBean extends NetResult {

    public PayBean data;

}
