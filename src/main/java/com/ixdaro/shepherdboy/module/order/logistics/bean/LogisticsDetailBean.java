/*
 * Network response whose data carries the tracking entries, each with a time and text, that
 * LogisticsTrackAdapter displays.
 */
package com.ixdaro.shepherdboy.module.order.logistics.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class LogisticsDetailBean extends NetResult {

    public DataBean data;

    public class DataBean {
        public List<LogisticsTrackItemBean> lists;
    }

    public class LogisticsTrackItemBean {
        public String time;
        public String context;
    }
}
