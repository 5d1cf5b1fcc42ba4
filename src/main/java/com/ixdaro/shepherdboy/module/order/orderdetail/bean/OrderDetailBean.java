package com.ixdaro.shepherdboy.module.order.orderdetail.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;

/**
 * Network response wrapper whose data field carries the OrderBean for the order detail screen.
 */
public final class OrderDetailBean extends NetResult {
    public OrderBean data;
}
