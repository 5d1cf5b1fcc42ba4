/*
 * Network result for one page of contribution records: a count, a total and a list of items.
 * ContributionDetailAdapter renders the items, reading add_time on tab 0 and the settlement start
 * and end times on other tabs.
 */
package com.ixdaro.shepherdboy.module.member.rightmember.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class ContributionRecordBean extends NetResult {

    public DataBean data;

    public class DataBean {
        public int count;
        public float total;
        public List<ListItemBean> list;

    }

    public class ListItemBean {
        public String add_time;
        public float contribution;
        public String remark;
        public String settle_end_time;
        public String settle_start_time;

    }
}
