/*
 * Response carrying three int order counters in data; the sample below shows the same values as
 * quoted numbers.
 */
package com.ixdaro.shepherdboy.module.user.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public class OrderNumBean extends NetResult {
    public class DataBean {
        //待提货
        public int created;
        //待收货
        public int paid;
        //已完成
        public int sent;
    }
    public DataBean data;

    //      "data": {
//        "created": "2",
//        "paid": "0", //待收货
//        "sent" :  "2809" 
//    },
}
