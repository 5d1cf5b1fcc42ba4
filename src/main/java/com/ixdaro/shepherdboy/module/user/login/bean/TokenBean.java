/*
 * Holds a NetResult response whose data carries a token and its expiry time, both as strings.
 */
package com.ixdaro.shepherdboy.module.user.login.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class TokenBean extends NetResult {
    public DataBean data;

    public class DataBean {
        /**token*/
        public String token;
        /**过期时间*/
        public String expireTime;
    }
}
