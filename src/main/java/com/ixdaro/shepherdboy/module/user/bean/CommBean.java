package com.ixdaro.shepherdboy.module.user.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public class CommBean extends NetResult {
    public class DataBean {
        public int userId;
        public String userNickName;
        public String userAvatar;
        /**
         * In the sample inviteCode and code carry the same value.
         */
        public String inviteCode; //邀请码
        /**
         * Rule text arrives as HTML markup, as the sample shows, so it needs HTML rendering rather
         * than plain text.
         */
        public String content; //规则

        public int paid;//时间内提现总金额
        public double sent;
        public int maxcount; //最大的可批量提现佣金
        public double count;//总共多少佣金

        public int coin;
        public int money;

        public String userGender;
        public String code;


        /**
         * Per the sample, 1 means sign-in succeeded and 0 means it has not.
         */
        public int signState;
    }
    public DataBean data;

//      "data": {
//        "userId": 95,
//        "userNickName": "哈哈",
//        "userAvatar": "img/apply/20200710/60e1e393f21b046520d9eedf20b9374d.jpg",
//        "inviteCode": "000045", //邀请码
//        "content": "<p style=\"line-height: 1.5em; margin: 0px; padding: 0px; max-width\" \"  ", //规则
//        "userGender": "0",
//        "code": "000045",
//        "signState": "0", 1签到成功
//         "paid": "0", //时间内提现总金额
//         "sent" :  "2809.5", 
//         "maxcount": "2" , //最大的可批量提现佣金
//         "count" : "2811.5"  //总共多少佣金
//    },

}
