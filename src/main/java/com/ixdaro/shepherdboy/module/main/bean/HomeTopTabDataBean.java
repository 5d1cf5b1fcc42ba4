/*
 * Response for the home top tabs. data holds a list of tabs, each with a page id and a title, and
 * one activity entry with a title and a skip_type/skip_value pair. Every class here implements
 * Serializable. Because the nested classes are inner classes, each one refers to its enclosing
 * HomeTopTabDataBean, so serializing a nested object also writes that outer object.
 */
package com.ixdaro.shepherdboy.module.main.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.module.mirco.bean.SkipValueBean;

import java.io.Serializable;
import java.util.List;

public final class HomeTopTabDataBean extends NetResult implements Serializable {
    public DataBean data;

    public class DataBean implements Serializable {
        public List<TabItemBean> tab;
        public ActivityBean activity;
    }

    public class TabItemBean implements Serializable {
        public String page_id;
        public String title;
    }

    public class ActivityBean implements Serializable {
        public SkipValueBean skip_value;
        public int skip_type;
        public String title;
    }
}
