/*
 * Network response for store search: a total count plus a list of stores, each carrying the
 * product list that SearchResultStoreAdapter shows in its horizontal strip.
 */
package com.ixdaro.shepherdboy.module.goods.search.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;

import java.util.List;

public final class SearchStoreListBean extends NetResult {

    public DataBean data;

    public class DataBean{
        public int count;
        public List<SearchStoreBean> lists;
    }

    public class SearchStoreBean{
        public String name;
        public String store_id;
        public String logo;
        public List<GoodsBean> product;
    }
}
