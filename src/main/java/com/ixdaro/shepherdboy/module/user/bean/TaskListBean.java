/*
 * Response holding a page of TaskInfoBean entries in data.lists, plus a count.
 */
package com.ixdaro.shepherdboy.module.user.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class TaskListBean extends NetResult {
    public class DataBean {
        public List<TaskInfoBean> lists;
        public int count;
    }
    public DataBean data;
}
