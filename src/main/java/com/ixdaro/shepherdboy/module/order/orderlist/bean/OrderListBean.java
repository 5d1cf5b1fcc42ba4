/*
 * Holds the parsed response for the full order list: under data, a count plus two OrderBean lists,
 * lists and pay_off_order_lists.
 */
package com.ixdaro.shepherdboy.module.order.orderlist.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;

import java.util.List;

/**
 * 全部订单列表的bean类
 */

public final
class OrderListBean extends NetResult {

    public DataBean data;

    public class DataBean {

        public int count;
        public List<OrderBean> lists;
        public List<OrderBean> pay_off_order_lists;
    }
}
