/*
 * Network result whose data holds a count and a list of AfterSaleBean rows; nothing here ties
 * count to lists.size().
 */
package com.ixdaro.shepherdboy.module.order.aftersale.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class AfterSaleListBean extends NetResult {

    public DataBean data;

    public class DataBean {

        public int count;
        public List<AfterSaleBean> lists;
    }
}
