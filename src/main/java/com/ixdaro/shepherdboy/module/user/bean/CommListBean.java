/*
 * Response wrapping one page of CommInfoBean records in data.lists with a count.
 */
package com.ixdaro.shepherdboy.module.user.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class CommListBean extends NetResult {
    public class DataBean {
        public List<CommInfoBean> lists;
        public int count;
    }
    public DataBean data;
}
