/*
 * Holds a NetResult response whose nested data carries one code string.
 */
package com.ixdaro.shepherdboy.module.user.login.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class DefaultInviteCodeBean extends NetResult {
    public DataBean data;

    public class DataBean {
        public String code;
    }
}
