/*
 * Category node with ids, a name, an image and an ad id. children holds nodes of the same type, so
 * a category forms a tree of any depth.
 */
package com.ixdaro.shepherdboy.module.main.bean;

import java.util.List;

public final class CategoryInfoBean {
    public String fid;
    public int product_category_id;
    public String name;
    public String image;
    public int ad_id;
    public List<CategoryInfoBean> children;
}
