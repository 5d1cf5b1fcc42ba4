/*
 * Holds a NetResult response whose data has one int result: 0 unbound, 1 bound.
 */
package com.ixdaro.shepherdboy.module.user.login.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class ThirdPartyBean extends NetResult {
    public DataBean data;

    public class DataBean {
        /**
         * 绑定状态，0未绑定 1绑定
         */
        public int result;
    }
}
