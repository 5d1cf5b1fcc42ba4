/*
 * Response whose data holds a single balance value as a double.
 */
package com.ixdaro.shepherdboy.module.user.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class UserBalanceBean extends NetResult {
    public class DataBean {
        public double balance;
    }
    public DataBean data;
}
