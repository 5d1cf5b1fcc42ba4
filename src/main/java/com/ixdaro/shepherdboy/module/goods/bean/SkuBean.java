/*
 * Holds one SKU of a product: its id, code, property strings, price, quantity and sales count.
 */
package com.ixdaro.shepherdboy.module.goods.bean;

public class SkuBean {

    public String product_sku_id;
    public String code;
    public String properties;
    public String properties_str;
    public double price;
    public int quantity;
    public int sales;

}
