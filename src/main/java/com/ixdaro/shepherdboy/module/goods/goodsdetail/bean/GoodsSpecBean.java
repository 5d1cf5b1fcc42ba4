/*
 * Holds a specification response: a list of property groups, each with its list of values carrying
 * name, image and id fields, plus a list of SkuBean stock entries. All of it is kept as public
 * fields of inner classes.
 */
package com.ixdaro.shepherdboy.module.goods.goodsdetail.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.module.goods.bean.SkuBean;

import java.util.List;

public final class GoodsSpecBean extends NetResult {

    public DataBean data;

    public class DataBean {
        public List<SpecBean> property;
        public List<SkuBean> stock;
    }


    public class SpecBean {

        public String name;
        public String product_property_id;
        public String store_id;

        public List<PropertyValueBean> properties;

    }

    public class PropertyValueBean {
        public String image;
        public String product_property_id;
        public String product_property_value_id;
        public String value;
    }
}
