/*
 * Network result for a single after-sale record: the NetResult base is extended with a data field
 * holding one DataBean. DataBean repeats every AfterSaleBean field and adds product_pay_money, so
 * the two classes must be kept in step by hand.
 */
package com.ixdaro.shepherdboy.module.order.aftersale.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public class AfterSaleDetailBean extends NetResult {

    public DataBean data;

    /**
     * A non-static inner class, so each DataBean instance is tied to an enclosing
     * AfterSaleDetailBean instance by the language.
     */
    public class DataBean {

        public String order_refund_id;
        public String refund_no;
        public String order_id;
        public String order_no;
        public String order_product_id;
        public String product_id;
        public String product_name;
        public String product_image;
        /**
         * The only field here that AfterSaleBean lacks; it is kept separate from product_money.
         */
        public double product_pay_money;
        public String sku_id;
        public String sku_data;
        public int buy_num;
        public double product_money;
        public int type;
        public int refund_num;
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
}
