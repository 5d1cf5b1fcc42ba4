/*
 * Response model for a coupon claim request, whose data carries one int named apply.
 */
package com.ixdaro.shepherdboy.module.user.coupon.receive;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

/**
 * 领取优惠券
 */
public final class ReceiveCouponBean extends NetResult {
    public DataBean data;

    public class DataBean {
        public int apply;
    }
}
