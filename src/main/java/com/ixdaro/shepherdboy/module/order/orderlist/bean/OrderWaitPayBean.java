/*
 * Describes one pending-payment order entry as a flat set of response fields, tagged with a
 * display type so a multi-type list adapter can pick its layout. The type is fixed at construction
 * and returned by getItemType. The class is Serializable, so an entry can be written with Java
 * serialization.
 */
package com.ixdaro.shepherdboy.module.order.orderlist.bean;

import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 待付款的订单的bean类
 */

public final class OrderWaitPayBean implements Serializable ,MultiItemEntity {

    /** 店铺 */
    public static final int TYPE_STORE = 10;
    /** 单商品 */
    public static final int TYPE_SIGLE_GOODS = 20;
    /** 多商品 */
    public static final int TYPE_MULTI_GOODS = 30;
    /** 订单按钮 */
    public static final int TYPE_ORDER_BTN = 40;

    public long addtime;
    public AddressBean address_info;
    public String store_name;
    public double pro_price;
    public double postage;
    public int pro_num;
    public int order_type;
    public String order_type_name;
    public int order_status;
    public String order_status_name;
    public String order_id;
    public String order_no;
    public String uid;
    public String store_id;
    public String product_id;
    public String sku_id;
    public String order_product_id;
    public String order_refund_id;
    public double total_price;
    public double balance_pay;
    public double coupon_price;
    public double total_pay_price;
    public double minus_profit;
    public double pay_money;
    public long pay_time;
    public String product_name;
    public String product_image;
    public String comment;
    public int pay_status;
    public String pay_type;
    public int refund_status;
    public String pay_order_id;
    public String sku_data;
    public int product_count;
    public double product_total_price;
    public double order_price;  //订单金额
    public String order_source;
    public String order_source_name;
    public int in_package_status;

    /**
     * Reuses OrderBean.OrderSkuBean, the same SKU type the image and item adapters read.
     */
    public List<OrderBean.OrderSkuBean> product_lists;


    /**
     * As a non-static inner class, each instance holds a reference to an enclosing
     * OrderWaitPayBean. Serializing it therefore also serializes that enclosing bean.
     */
    public class InvoiceInfoBean implements Serializable {
        public String name;
        public String phone;
        public String tax_no;
        public String addtime;
        public String email;
        public int type;
    }

    /**
     * Only the constructor sets it and there is no setter, so an entry keeps its layout type for
     * its whole life. The TYPE_ constants above are the values defined for it.
     */
    private int itemType;

    public OrderWaitPayBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

}
