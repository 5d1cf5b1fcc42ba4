/*
 * Network result whose data object holds the two integer fields sales_switch and sign_switch.
 */
package com.ixdaro.shepherdboy.domain.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class ConfigBean extends NetResult {

    public DataBean data;

    public class DataBean {

        public int sales_switch;
        public int sign_switch;

    }
}
