/*
 * Response with a page of MoneyBean records, their count, a fractional total balance and a content
 * string.
 */
package com.ixdaro.shepherdboy.module.user.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class MoneyListBean extends NetResult {
    public class DataBean {
        public double totalBalance;
        public String content;
        public List<MoneyBean> lists;
        public int count;
    }
    public DataBean data;
}
