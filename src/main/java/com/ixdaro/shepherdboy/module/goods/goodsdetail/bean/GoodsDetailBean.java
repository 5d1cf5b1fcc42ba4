/*
 * Models the goods detail response that Gson fills from JSON. The data object carries the
 * product's prices, media, category, stock and sales figures. It also holds the owning store with
 * its customer-service entry, a list of discount blocks and a promotion object. The nested types
 * are inner, non-static classes holding only public fields.
 */
package com.ixdaro.shepherdboy.module.goods.goodsdetail.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class GoodsDetailBean extends NetResult {

    public DataBean data;

    public class DataBean {
        public String code;//商家货号
        public double fx_amount;
        public String post_amount;
        public String prime_cost_price;//成本价
        public String postage_type;

        public String video;
        public String video_image;
        public List<String> banner;
        public String category_fid;
        public String category_id;
        public String image;
        public String info;
        public String intro;
        public int is_groupwork;
        public String name;
        public String product_id;
        public double price;
        public int show_agent;
        public int sales;
        /**
         * The annotation names the JSON key explicitly; here it matches the field name.
         */
        @SerializedName("status")
        public int status;
        public String store_id;
        public double original_price;
        public int quantity;
        public StoreBean store;

        public List<DiscountBean> discount;

        public ActBean active;
    }

    public class DiscountBean {
        public String name;//优惠名称
        /**
         * Passed to GoodsDetailDiscountItemAdapter, where 1 selects the first text view and any
         * other value the second.
         */
        public int type;//优惠展示类型
        /**
         * GoodsDetailDiscountAdapter displays at most the first two of these strings.
         */
        public List<String> content;
    }

    public class KeFuBean {
        public String qiyu_customer_id;
    }

    public class ActBean {
        public String icon;
        public int type;
        public double deposit;//预售金
        public double price;
        public long now_time;//现在的时间戳
        public long start_at;
        public long end_at;
    }

    public class StoreBean {
        public String logo;
        public String name;
        public String store_id;
        public int has_service;
        public KeFuBean serving;
    }

}
