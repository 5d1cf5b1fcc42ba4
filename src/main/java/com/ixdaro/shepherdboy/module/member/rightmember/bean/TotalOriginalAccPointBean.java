/*
 * Network result whose payload is a single integer total score.
 */
package com.ixdaro.shepherdboy.module.member.rightmember.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public class TotalOriginalAccPointBean extends NetResult {

    public DataBean data;

    public class DataBean {
        public int totalScore;
    }
}
