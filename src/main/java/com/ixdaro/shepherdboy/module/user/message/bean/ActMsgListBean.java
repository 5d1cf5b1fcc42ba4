/*
 * Response model for a paged list of activity messages: data pairs a total count with entries,
 * each holding a timestamp, id, a skip_type and skip_value pair, and image, title and content
 * text.
 */
package com.ixdaro.shepherdboy.module.user.message.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.module.mirco.bean.SkipValueBean;

import java.util.List;

public final class ActMsgListBean  extends NetResult {

    public DataBean data;


    public class DataBean {

        public int count;
        public List<ActMsgBean> lists;


    }

    public class ActMsgBean {

        public String created_at;
        public int skip_type;
        public SkipValueBean skip_value;
        public String id;
        public ContentBean content;


    }

    public class ContentBean {

        public String image;
        public String title;
        public String content;


    }
}
