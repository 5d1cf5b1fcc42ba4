/*
 * Wraps a goods list response. data carries the item count and the list of GoodsBean entries.
 */
package com.ixdaro.shepherdboy.module.goods.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class GoodsListBean extends NetResult {

    public DataBean data;

    public class DataBean {

        public int count;
        public List<GoodsBean> lists;

    }

}
