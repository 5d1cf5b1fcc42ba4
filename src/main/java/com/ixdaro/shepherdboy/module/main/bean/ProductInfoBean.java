/*
 * Response whose data gives one product's id, name and store id, with its category id and category
 * fid. All ids are ints, while CategoryInfoBean.fid is a String.
 */
package com.ixdaro.shepherdboy.module.main.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class ProductInfoBean extends NetResult {
    public DataBean data;

    public class DataBean {
        public int category_id;
        public int category_fid;
        public String name;
        public int product_id;
        public int store_id;
    }
}
