/*
 * Response model for a list of logistics messages: each entry ties an order and its store to one
 * product, with a day and mouth date pair, a created_at string, int order_type and order_status
 * codes, and an express string.
 */
package com.ixdaro.shepherdboy.module.user.message.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class LogisticsMsgListBean extends NetResult {

    public DataBean data;


    public class DataBean {

        public int count;
        public List<LogisticsMsgBean> lists;


    }

    public class LogisticsMsgBean {

        /**
         * Date kept as separate day and mouth strings, alongside the full created_at value below.
         */
        public DateBean date;
        public String order_id;
        public SkuBean product;
        public String store_id;
        public String uid;
        public StoreBean store;
        public String created_at;
        public int order_type;
        public int order_status;
        public String express;


    }

    public class DateBean {

        public String day;
        public String mouth;


    }

    public class SkuBean {

        public String product_name;
        public String product_image;
        public String order_id;
        public String product_id;


    }

    public class StoreBean {

        public String logo;
        public String name;
        public String store_id;


    }
}
