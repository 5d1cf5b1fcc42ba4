/*
 * Carries the switch response that RecommendMainFragment reads: the agent-sale entry is shown only
 * when is_show equals 1.
 */
package com.ixdaro.shepherdboy.module.member.recommend.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

/**
 * Describe: 代销开关Bean
 */
public final class AgentSaleSwitchBean extends NetResult {

    public DataBean data;

    public class DataBean {
        public int is_show;
    }
}
