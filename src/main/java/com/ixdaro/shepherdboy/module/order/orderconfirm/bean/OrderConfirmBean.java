/*
 * Models the order confirmation result as plain public fields. DataBean holds the order-wide
 * totals, balance settings, community name, delivery address and the list of stores. Each
 * StoreBean holds its totals and its products as SkuBean items. AddressBean holds the recipient's
 * details. The inner classes are non-static, so each instance is tied to an enclosing
 * OrderConfirmBean.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class OrderConfirmBean extends NetResult {
    
    /**
     * The holders and adapters return early or show nothing when this or its nested parts are
     * null.
     */
    public DataBean data;
    

    public class DataBean {
        public boolean isEnterRefresh = true;

        public String business_id;//业务id
        public double product_total_price;//商品总价
        public int product_total_num;//商品总数
        public double postage;//邮费
        public double real_pay_price;//实际支付
        public double full_reduction_price;//满减
        public double minus_profit;//自购省
        public double balance_pay_max;//余额最大使用
        public int is_exist_welfare;//是否存在福卡
        public float balance_pay_rate;//可使用余额比例
        public double balance_pay;//使用余额
        public List<StoreBean> store;//商铺数组
        public int is_exist_red_envelope;//是否存在红包
        public double red_envelope_price;//红包金额
        public double welfare_card_price;//福卡金额
        public double tym_coupon_price;//优惠券
        public String community_name;//小区

        public AddressBean user_address;//地址

    }

    public class StoreBean {
        public double coupon_price;//优惠券金额
        public String store_name;//店铺名称
        public int store_product_num;//店铺商品数量
        public double store_postage;//店铺商品邮费
        public String store_id;//店铺id
        public double store_product_total_price;//店铺商品金额
        public double store_total_price;//店铺总计金额
        public double store_minus_profit;//自购省
        
        //==========sku
        public List<SkuBean> product;
        
        //==========其他
        public String leaveWord = "";
        /**
         * Because this defaults to true, the self-purchase saving row depends only on
         * store_minus_profit unless something sets this to false.
         */
        public boolean isShowSelfBuySave = true;//是否自购省
    }

    public class SkuBean {
        public String product_id;//商品id
        public double pro_price;//商品价格
        public String product_name;//商品名称
        public int pro_num;//商品数量
        public String product_image;//商品图片
        public String sku_id;//sku id
        public String sku_data;//规格
        public double deposit;
        public String start_at;
        public String end_at;
        public String rest_start_at;
        public String rest_end_at;
        public double pre_price;
    }

    public class AddressBean {
        public String address_id;//地址id
        public String detail;//地址
        public String name;//收货人
        public String phone;//收货人手机号
        
    }

}
