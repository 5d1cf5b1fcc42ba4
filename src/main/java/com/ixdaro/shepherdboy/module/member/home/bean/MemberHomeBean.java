/*
 * Holds the parsed response for the member home screen: the inherited result fields plus one data
 * block with balances, fan count, several product lists and per-store product groups, which the
 * holders read to decide what to show.
 */
package com.ixdaro.shepherdboy.module.member.home.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;

import java.util.List;

public final class MemberHomeBean extends NetResult {

    public DataBean data;

    public class DataBean {
        public double balance;

        public double not_balance;

        public int fans_count;

        public List<GoodsBean> cheap_product;

        public List<GoodsBean> hot_product;

        /**
         * Normal and special products come wrapped with a count, unlike the plain lists above;
         * VGoodsHolder reads only their lists field.
         */
        public MemberGoodsListBean normal_product;

        public MemberGoodsListBean special_product;

        public List<MemberStoreBean> store_product;
    }

    public class MemberGoodsListBean {
        public int count;

        public List<GoodsBean> lists;
    }

    public class MemberStoreBean {
        public String store_id;

        public String name;

        public String logo;

        public List<GoodsBean> product;
    }

}
