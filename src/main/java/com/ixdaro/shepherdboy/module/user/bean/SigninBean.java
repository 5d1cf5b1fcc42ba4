/*
 * Response to a sign-in: data carries an int coin number, an int consecutive-day count and a
 * nested sign_info holding a fractional fee.
 */
package com.ixdaro.shepherdboy.module.user.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class SigninBean extends NetResult {
    public class SignBean {
        public double fee;//签到送钱数
    }
    public class DataBean {
        //签到存入微铺子的币
        public int coinNumber;
        //已经连续签到多少天
        public int continuousSignDays;
        public SignBean sign_info;
    }
    public DataBean data;

    //{
    //        "data": {
    //            "coinNumber": "365",
    //            "continuousSignDays": 1,
    //            "sign_info": {
    //                "fee": 0.05
    //            }
    //        }
    //    }
}
