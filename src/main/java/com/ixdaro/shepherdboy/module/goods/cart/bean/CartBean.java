/*
 * Holds a parsed cart response: data carries the price breakdown for the discount popup and a list
 * of stores, each with its SKU lines. Field names follow the response keys.
 */
package com.ixdaro.shepherdboy.module.goods.cart.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class CartBean extends NetResult {

    public DataBean data;

    public class DataBean {

        public DiscountDetailBean discount_info;
        public int total;
        public List<CartStoreBean> lists;
    }

    public class DiscountDetailBean {

        /**
         * The popup shows total as the goods amount, full, coupon and discount as deductions, and
         * current as the payable amount.
         */
        public double total;
        public double current;
        public double discount;
        public double coupon;
        public double full;
    }

    public class CartStoreBean {

        public String store;
        public String store_id;
        /**
         * SKU lines belonging to this store, in response order.
         */
        public List<CartSkuBean> product;

    }

    public class CartSkuBean {

        public String product_id;
        public String sku_id;
        public String cart_id;
        public String store_id;
        public String image;
        public int num;
        public String name;
        public String properties;
        public double price;
        public int is_select;
        public int is_groupwork;//拼团
        /**
         * The cart adapter treats any status other than 1 as invalid and disables that row.
         */
        public int status;//状态 1：正常
        public String fullReduction;//满减
    }
}
