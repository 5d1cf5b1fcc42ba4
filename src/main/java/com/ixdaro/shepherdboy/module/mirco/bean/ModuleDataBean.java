/*
 * Parses a goods list response whose data holds a count and a list of GoodsBean.
 */
package com.ixdaro.shepherdboy.module.mirco.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;

import java.util.List;

public final class ModuleDataBean extends NetResult {

    public DataBean data;

    public class DataBean{
        public int count;
        public List<GoodsBean> lists;
    }
}
