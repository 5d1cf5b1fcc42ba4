/*
 * Response model for the claimed-coupon list: adds a data object, holding a count and the coupons,
 * to NetResult's fields.
 */
package com.ixdaro.shepherdboy.module.user.coupon.look.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.module.user.coupon.common.CouponBean;

import java.util.List;

/**
 * 已领取的优惠券列表
 */
public final class CouponListBean extends NetResult {

    public DataBean data;

    public class DataBean {
        public int count;
        public List<CouponBean> lists;
    }
}
