package com.ixdaro.shepherdboy.module.user.bean;

/**
 * One commission record inside CommListBean.lists.
 */
public class CommInfoBean {
    public int id;
    public double coin;//佣金
    public int money; //余额金额
    public String details;
    public int selected;
    /**
     * A date-time string as in the sample, not a numeric timestamp.
     */
    public String createTime;

    // "id": 22,
            // "coin": 56.78,
            // "details": "达克螺丝的拉萨的拉萨",
            // "selected": 0,
            // "createTime": "2020-07-06 16:42:04"

}
