package com.ixdaro.shepherdboy.module.user.bean;

/**
 * One balance record inside MoneyListBean.lists.
 */
public class MoneyBean {
    public String id;
    public String end_time;
    public String page_id;
    public int coin;//佣金
    public int money; //余额金额 // easf待审核's 提现申请已通过
    public String details;
    public boolean selected;
    /**
     * In the sample this has month, day and time but no year.
     */
    public String createTime;

    // "id": 1,
    // "end_time": "1594624919",
    // "page_id": "0",
    // "coin": "0", //佣金
    // "money": "500", //余额金额 // easf待审核's 提现申请已通过
    // "details": "提现申请已通过", // easf待审核's 提现申请已通过
    // "selected": false,
    // "createTime": "07-13 15:55"

}
