/*
 * Flat record for one goods item: name, id, current and original price, quantity, sales, image and
 * store id. The tag, discount and active fields use label bean types from the goods module. The
 * class extends NetResult but has no data wrapper field.
 */
package com.ixdaro.shepherdboy.module.main.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.module.goods.bean.ActLabelBean;
import com.ixdaro.shepherdboy.module.goods.bean.DiscountLabelBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsLabelBean;

import java.util.List;

public final class GoodsBean extends NetResult {
    public String name;
    public String product_id;
    public double price;
    public int quantity;
    public String image;
    public int sales;
    public List<GoodsLabelBean> tag;
    public double original_price;
    public int is_groupwork;
    public List<DiscountLabelBean> discount;
    public ActLabelBean active;
    public String store_id;
}
