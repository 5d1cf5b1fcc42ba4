/*
 * Response wrapper whose data carries a list of ProductBean entries and a count.
 */
package com.ixdaro.shepherdboy.module.main.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class ProductDataBean extends NetResult {
    public DataBean data;

    public class DataBean {
        public List<ProductBean> lists;
        public int count;
    }
}
