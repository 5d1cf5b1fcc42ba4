/*
 * Response model whose data carries only a has_msg flag telling whether any unread message exists.
 */
package com.ixdaro.shepherdboy.module.user.message.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class HasUnreadMsgBean extends NetResult {

    public DataBean data;


    public class DataBean {

        public boolean has_msg;


    }
}
