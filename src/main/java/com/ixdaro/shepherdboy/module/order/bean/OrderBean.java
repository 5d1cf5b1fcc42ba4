package com.ixdaro.shepherdboy.module.order.bean;

import com.ixdaro.shepherdboy.module.user.address.bean.AddressBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can travel in an Intent. The inner classes are non-static, so Java
 * serialization of one of them also writes its enclosing OrderBean.
 */
public final class OrderBean implements Serializable {
    public String order_no;
    /**
     * This is text for the delivery mode, while order_type below is a numeric order kind.
     */
    public String order_type_name; //订单类型配送方式说明 1 团长自提 2 包邮到家 3 快递到家
    public int order_type;  //订单类型 1.拼团 2.秒杀 3.助力 4.会员卡购买 5.优惠券购买 6.普通订单
    /**
     * Amounts are held as double, not decimal types.
     */
    public double minus_profit;   //减去收益的金额
    public String order_id;
    public String store_id;
    public String store_name;
    public double order_price;
    public double pay_money;
    public double postage; //邮费
    public double red_envelope_price;
    public String pay_time;
    /**
     * A numeric code held as a String, with its label in order_source_name.
     */
    public String order_source;  //1微信 2app 3H5 4小程序 5支付宝
    public String order_source_name;
    public int order_status; //1 待付款 2 待发货 3 待收货 4 已完成 5 售后中 6 退款申请失败
    public String order_status_name; //待支付 待发货 待收货  已完成
    /**
     * 0 means unpaid and 1 means paid, separate from order_status.
     */
    public int pay_status;   //0 未支付 1已支付
    public String over_pay_time;  //自动关闭时间
    public String addtime;
    public double coupon_price;   //优惠券金额
    public double full_reduction_price;
    public double welfare_card_price;  //福卡
    public String comment;  //平台留言
    public String pay_type;

    public String uid;
    public double balance_pay;
    public String pay_order_id;
    public String community_id;
    public String community_name;

    public AddressBean address_info;
    public InvoiceInfoBean invoice_info;
    public List<PackageBean> package_lists;
    public List<OrderSkuBean> product_lists;
    public List<StoreOrderBean>  store_order_lists;

    /**
     * Per-store part of an order, with its own products and totals.
     */
    public class StoreOrderBean implements Serializable{
        /*  order_status	int	1 待付款 2 待发货 3 待收货 4 已完成 5 待收货 6 退款申请失败
            order_type	    int	1.拼团 2.秒杀 3.助力 4.会员卡购买 5.优惠券购买 6.普通订单
            product_count	int
    */
        public String comment; //订单说明
        public double coupon_price;//优惠券
        public double minus_profit; //减去收益的金额
        public int order_status;
        public int order_type;
        public double postage; //邮费
        public int product_count;
        public List<OrderSkuBean> product_lists;
        public double product_total_price; //商品金额
        public String store_id;
        public String store_name;
        public double store_total_price; //店铺总金额
        public String community_id;
        public String community_name;
    }

    /**
     * One purchased SKU line within an order.
     */
    public class OrderSkuBean implements Serializable{

        /**
         * Numeric here, while addtime on OrderBean is a String.
         */
        public long addtime;
        public int in_package_status;
        public String order_id;
        public String order_product_id;
        public String order_refund_id;
        public String pay_order_id;
        public double pro_price;
        public int pro_num;
        public String product_id;
        public String product_image;
        public String product_name;
        public String product_tag;
        //0 未申请退款 1 申请退款 已发货 2 申请退款 未发货 3 驳回申请 4 发送退款 5 商家售后中 6申请失败 7 取消申请
        public int product_refund_status;
        //0 未申请退款 1 申请退款 已发货 2 申请退款 未发货 3 驳回申请 4 发送退款 5 商家售后中 6申请失败 7 取消申请
        public int refund_status;
        public String sku_data;
        public String sku_id;
        public double total_pay_price;
    }

    /**
     * Invoice details. Per the codes below, type 1 means an invoice is present and 2 means none.
     */
    public class InvoiceInfoBean implements Serializable{
    /*invoice_info        发票信息
            type            1有 2无
            name            姓名
            addtime         是否有开票资格 0 有 1 无
            email              邮箱
            tax_no          税号
            phone          电话*/
        public String name;
        public int type;
        public String addtime;
        public String email;
        public String tax_no;
        public String phone;
    }
}
