/*
 * Plain data record for one coupon as parsed from list responses. The coupon screens read its
 * name, dates, describe, max_ratio, reduce_money, id and coupon_id fields directly.
 */
package com.ixdaro.shepherdboy.module.user.coupon.common;

public class CouponBean {
    public String id;
    public String name;
    public String type;
    public String coupon_id;
    public String end_time;
    public String start_time;
    public String describe;
    public int is_use;
    public int is_expire;
    public double limit_money;
    public double reduce_money;
    public double money;
    public int total;
    public int is_groupwork_coupon;
    public String use_remark;
    public int max_ratio;
    public int status;

    public boolean selected;//是否选中
}
