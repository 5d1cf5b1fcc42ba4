/*
 * Response holding a page of accounts, each with an id, name, numeric type and account string,
 * plus count and number fields.
 */
package com.ixdaro.shepherdboy.module.user.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class AccountListBean extends NetResult {
    public class AccountBean {
        public int id;
        public String name;
        public int type;
        public String account;
    }

    public class DataBean {
        public List<AccountBean> lists;
        public int count;
        public int number;
    }
    public DataBean data;
}
