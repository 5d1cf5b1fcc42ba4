/*
 * Response holding a list of SignInfoBean entries in data.lists, plus a count.
 */
package com.ixdaro.shepherdboy.module.user.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class SignListBean extends NetResult {
    public class DataBean {
        public List<SignInfoBean> lists;
        public int count;
    }
    public DataBean data;
}
