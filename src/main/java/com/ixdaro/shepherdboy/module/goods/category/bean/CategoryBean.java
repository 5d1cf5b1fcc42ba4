/*
 * Response model for the category request: a NetResult whose data holds the top-level categories,
 * each with id, name, a selection flag and child categories. The classes are Serializable so an
 * item can travel through a fragment Bundle.
 */
package com.ixdaro.shepherdboy.module.goods.category.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.io.Serializable;
import java.util.List;

public final class CategoryBean extends NetResult implements Serializable {

    public DataBean data;

    public class DataBean implements Serializable {

        public List<CategoryItemBean> category;
    }

    public class CategoryItemBean implements Serializable {

        public String product_category_id;
        public String name;
        public boolean selected;
        public List<ChildBean> children;
    }

    public class ChildBean implements Serializable {

        public String product_category_id;
        public String name;
        public boolean selected;
    }
}
