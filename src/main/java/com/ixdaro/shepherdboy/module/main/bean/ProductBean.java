package com.ixdaro.shepherdboy.module.main.bean;

/**
 * One product entry. price is a String here, unlike the double in GoodsBean.
 */
public final class ProductBean {
    public String product_id;
    public String image;
    public String name;
    public String price;
    public String content;
}
