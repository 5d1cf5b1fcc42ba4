/*
 * Wraps a list of recommended users under data.lists inside the shared NetResult response
 * envelope.
 */
package com.ixdaro.shepherdboy.module.member.recommend.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class RecommendUserListBean extends NetResult {

    public DataBean data;

    public class DataBean {

        public List<RecommendUserBean> lists;
    }
}
