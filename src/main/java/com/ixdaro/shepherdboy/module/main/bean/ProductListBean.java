/*
 * Response wrapper whose data carries a list of ProductBean entries and a count. Its shape matches
 * ProductDataBean.
 */
package com.ixdaro.shepherdboy.module.main.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class ProductListBean extends NetResult {
    public DataBean data;

    public class DataBean {
        public List<ProductBean> lists;
        public int count;
    }
}
