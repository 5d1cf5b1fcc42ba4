/*
 * Response that lists invited users. data holds a count and a list of users, each with an id,
 * nickname, intro, gender, birthday and avatar. gender and birthday are kept as raw strings.
 */
package com.ixdaro.shepherdboy.module.main.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class InviteUserListBean extends NetResult {
    public DataBean data;

    public class DataBean {
        public int count;
        public List<UserBean> lists;
    }

    public class UserBean {
        public String nickName;
        public String intro;
        public String gender;
        public int id;
        public String birthday;
        public String avatar;
    }
}
