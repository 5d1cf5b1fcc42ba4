/*
 * Address list response: one page of AddressBean entries in data.lists, plus data.count, the total
 * that AddressActivity divides by the page size.
 */
package com.ixdaro.shepherdboy.module.user.address.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class AddressListBean extends NetResult {
    public class DataBean {
        public List<AddressBean> lists;
        public int count;
    }

    public DataBean data;
}
