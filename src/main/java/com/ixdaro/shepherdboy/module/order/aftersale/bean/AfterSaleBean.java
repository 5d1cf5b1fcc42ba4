/*
 * Holds one after-sale record as plain public fields with no logic; AfterSaleListBean carries a
 * list of these in data.lists. The field set matches AfterSaleDetailBean.DataBean except that
 * product_pay_money exists only there, so a field added to one class must be added to the other by
 * hand.
 */
package com.ixdaro.shepherdboy.module.order.aftersale.bean;

public class AfterSaleBean {

    public String order_refund_id;
    public String refund_no;
    public String order_id;
    public String order_no;
    public String order_product_id;
    public String product_id;
    public String product_name;
    public String product_image;
    public String sku_id;
    public String sku_data;
    public int buy_num;
    public double product_money;
    public int type;
    public int refund_num;
    /**
     * An integer status code, carried together with status_name, which the server supplies as its
     * text.
     */
    public int status;
    public String status_name;
    public String content;
    public String images;
    public String address_user;
    public String phone;
    public String address_tel;
    public long addtime;
    public String address;
    public String express_no;
    public String refuse_desc;
    public String store_id;
    public String store_name;
    public String community_id;
    public String community_name;
    public String pay_order_id;
    public String uid;
    public int is_delivered;
    public String express_company;
    public String express_code;
}
