/*
 * Response model for the message overview list; each entry carries only an int type code and an
 * int notice value.
 */
package com.ixdaro.shepherdboy.module.user.message.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class MsgListBean extends NetResult {

    public DataBean data;


    public class DataBean {
        public List<MsgBean> lists;
    }

    public class MsgBean {

        public int type;

        public int notice;
    }
}
