/*
 * Network result returned when an original account point binding succeeds, carrying a name and a
 * score.
 */
package com.ixdaro.shepherdboy.module.member.rightmember.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class BindSuccessBean extends NetResult {

    public DataBean data;

    public class DataBean {
        public String name;
        public int score;
    }
}
