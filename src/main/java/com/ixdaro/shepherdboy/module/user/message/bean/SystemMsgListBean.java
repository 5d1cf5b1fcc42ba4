/*
 * Response model for a list of system messages; unlike the other message lists, each entry's
 * content holds an intro and a list of key and val pairs instead of one text field.
 */
package com.ixdaro.shepherdboy.module.user.message.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.module.mirco.bean.SkipValueBean;

import java.util.List;

public final class SystemMsgListBean extends NetResult {

    public DataBean data;


    public class DataBean {

        public int count;
        public List<SystemMsgBean> lists;


    }

    public class SystemMsgBean {

        public String created_at;
        public int skip_type;
        public SkipValueBean skip_value;
        public ContentBean content;


    }

    public class ContentBean {

        public String image;
        public String title;
        public String intro;
        public List<PairBean> content;


    }

    /**
     * One labelled row of system message content, with key and val both kept as strings.
     */
    public class PairBean {

        public String key;
        public String val;


    }
}
