/*
 * Response wrapper whose data carries a list of CategoryInfoBean trees and a count. DataBean is an
 * inner class, so building one needs a CategoryListBean instance.
 */
package com.ixdaro.shepherdboy.module.main.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class CategoryListBean extends NetResult {
    public DataBean data;

    public class DataBean {
        public List<CategoryInfoBean> lists;
        public int count;
    }
}
