/*
 * Network result whose data object holds a single string list, named lists.
 */
package com.ixdaro.shepherdboy.domain.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class StringArrBean extends NetResult {

    public DataBean data;


    public class DataBean {
        public List<String> lists;
    }
}
