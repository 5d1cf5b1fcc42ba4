/*
 * Holds the recommendation statistics and the fans and member lists that RecommendBaseFragment
 * shows in its counters and hands to one RecommendFragment per tab.
 */
package com.ixdaro.shepherdboy.module.member.recommend.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class RecommendBean extends NetResult {

    public DataBean data;

    public class DataBean {

        public int yesday_count;
        public int all_count;

        public int fans_count;
        public int member_count;

        /**
         * Shown in the paid-sales counter for the valid type.
         */
        public double all_pay_money;
        public double all_complate_money;

        public List<RecommendUserBean> fans_lists;
        public List<RecommendUserBean> member_lists;
    }
}
