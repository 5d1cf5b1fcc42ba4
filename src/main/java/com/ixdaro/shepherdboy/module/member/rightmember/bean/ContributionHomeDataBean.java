/*
 * Network result for the contribution home screen. The data payload holds three contribution
 * totals (monthly, sales and overall), sign-in points and count, the user's id, nickname and
 * avatar, and a configuration block. That block carries per-action contribution rates, a
 * consumption limit, a description text, an app URL and a jump type.
 */
package com.ixdaro.shepherdboy.module.member.rightmember.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class ContributionHomeDataBean extends NetResult {

    public DataBean data;

    public class DataBean {
        public float monthContribution;
        public float salesContribution;
        public float totalContribution;
        public UserInfoBean userInfo;
        public ContributionConfigBean contributionConfig;
        public int sign_point;
        public int sign_frequency;
    }

    public class UserInfoBean {
        public String uid;
        public String nickname;
        public String avatar;
    }

    public class ContributionConfigBean {
        public float sign_integral;
        public float consume_money;
        /**
         * The only double in the configuration; every other rate is a float.
         */
        public double consume_max_toplimit;
        public float recommend_member;
        public float contribute_reach;
        public String description;
        public String app_url;
        public int jump_type;
    }
}
