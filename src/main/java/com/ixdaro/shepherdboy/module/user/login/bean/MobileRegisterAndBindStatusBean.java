/*
 * Holds a NetResult response whose data gives four 1/0 flags for the user: registered, WeChat
 * bound, QQ bound and agreement accepted.
 */
package com.ixdaro.shepherdboy.module.user.login.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class MobileRegisterAndBindStatusBean extends NetResult {
    public DataBean data;

    public class DataBean {
        // 用户是否注册（1：已注册，0未注册）
        public int is_reg;
        // 用户微信是否绑定（1：已绑定，0未绑定）
        public int app_wx_bind;
        // 用户QQ是否绑定（1：已绑定，0未绑定）
        public int app_qq_bind;
        // 用户是否同意协议（1：同意，0未同意）
        public int is_checked;
    }
}
