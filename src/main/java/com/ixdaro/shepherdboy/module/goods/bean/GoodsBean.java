/*
 * Holds one goods item from a network result. The grid reads image, name and price, original_price
 * only when above zero, active, is_groupwork (1 adds the group label) and the first two tags.
 */
package com.ixdaro.shepherdboy.module.goods.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class GoodsBean extends NetResult {

    public String product_id;
    public String name;
    public String store_id;
    public String image;
    public double original_price;
    public double price;
    public ActLabelBean active;
    public List<GoodsLabelBean> tag;
    public int sales;
    public int is_groupwork;
    public List<DiscountLabelBean> discount;
    public int quantity;
}
