/*
 * Network result for the express-company list; ExpressCompanyPop treats null data, null lists or
 * empty lists as a failure.
 */
package com.ixdaro.shepherdboy.module.order.aftersale.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class ExpressCompanyListBean extends NetResult {

    public DataBean data;

    public class DataBean {

        public int count;
        public List<ExpressCompanyBean> lists;
    }
}
