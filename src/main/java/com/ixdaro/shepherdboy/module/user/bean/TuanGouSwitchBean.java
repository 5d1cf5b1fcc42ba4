/*
 * Response whose data carries only an int level, which is compared against zero.
 */
package com.ixdaro.shepherdboy.module.user.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class TuanGouSwitchBean extends NetResult {
    public class DataBean {
        public int level;//大于0 显示团购开关
    }
    public DataBean data;
}
