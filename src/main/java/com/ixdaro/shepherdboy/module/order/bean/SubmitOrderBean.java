/*
 * Network result whose data holds the pay order number, pay order id and over_pay_time strings.
 */
package com.ixdaro.shepherdboy.module.order.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class SubmitOrderBean extends NetResult {
    public DataBean data;

    public class DataBean {
        public String pay_order_no;
        public String pay_order_id;
        public String over_pay_time;
    }
}
