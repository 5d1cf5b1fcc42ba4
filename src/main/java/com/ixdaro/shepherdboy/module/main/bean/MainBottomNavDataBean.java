/*
 * Response for the bottom navigation bar. data.content lists items, each with a title, a normal
 * image and a selected image, a status, and a skip_type with a skip_value.
 */
package com.ixdaro.shepherdboy.module.main.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public class MainBottomNavDataBean extends NetResult {
    public DataBean data;

    public class DataBean {
        public List<NavItemBean> content;
    }

    public class NavItemBean {
        public int status;
        public String img;
        public String title;
        public String img_select;
        public int skip_type;
        public SkipValueBean skip_value;
    }

    /**
     * NavItemBean uses this nested type, which holds only an id, because it shadows any other
     * SkipValueBean and none is imported here.
     */
    public class SkipValueBean {
        public String id;
    }
}
