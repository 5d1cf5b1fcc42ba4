/*
 * Response model for a list of interaction messages; like the activity list it pairs a count with
 * entries holding a timestamp, skip_type and skip_value, and title and content text, but no id or
 * image.
 */
package com.ixdaro.shepherdboy.module.user.message.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.module.mirco.bean.SkipValueBean;

import java.util.List;

public final class InteractMsgListBean extends NetResult {

    public DataBean data;


    public class DataBean {

        public int count;
        public List<InteractMsgBean> lists;


    }

    public class InteractMsgBean {

        public String created_at;
        public int skip_type;
        public SkipValueBean skip_value;
        public ContentBean content;


    }

    public class ContentBean {

        public String content;
        public String title;


    }
}
