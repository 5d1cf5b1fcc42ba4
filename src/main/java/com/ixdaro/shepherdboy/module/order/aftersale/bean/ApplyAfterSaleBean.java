/*
 * Network result for an after-sale application; its data carries only the order_refund_id.
 */
package com.ixdaro.shepherdboy.module.order.aftersale.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public class ApplyAfterSaleBean extends NetResult {

    public DataBean data;

    public class DataBean {

        public String order_refund_id;
    }
}
