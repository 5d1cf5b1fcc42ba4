/*
 * Holds a NetResult response whose data carries one code_id string.
 */
package com.ixdaro.shepherdboy.module.user.login.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public class SmsCodeBean extends NetResult {
    public DataBean data;

    public class DataBean {
        public String code_id;
    }
}
