/*
 * One user row in a recommend list; it is Serializable so that a list of these can travel inside a
 * fragment argument Bundle.
 */
package com.ixdaro.shepherdboy.module.member.recommend.bean;

import java.io.Serializable;

public class RecommendUserBean implements Serializable {

    public String uid;
    public String nickname;
    public String avatar;
    public int rule_type;
    public String parent_name;
    public double complate_total_money;
    public double pay_total_money;
    public long addtime;
    public String phone;

}
