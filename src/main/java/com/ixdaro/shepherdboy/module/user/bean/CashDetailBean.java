package com.ixdaro.shepherdboy.module.user.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class CashDetailBean extends NetResult {
    public class DetailItemBean {
        public int id;
        public String order_no;
        /**
         * money is fractional while applyExtractMoney is a whole number.
         */
        public double money;
        public String extractAccount;
        public String applyTime;
        public int extractStatus;   // 审核状态 0审核中、1审核通过、2不通过 
        public int applyExtractMoney; //申请提现金额
        public String add_time; //申请时间
        public String extractAccountName;//提现名
        public String type_remark; // 提现类型名
        /**
         * Held as a string, so compare against "1", "2" or "3", not ints.
         */
        public String extractAccountType; //提现类型 银行卡1,微信2，支付宝3
        public String approveReason;// 审核不通过原因

        // "id": 5, //提现id
        // "applyTime": "2020-05-19 10:00:00", //申请时间
        // "extractStatus": "", // 审核状态 0审核中、1审核通过、2不通过
        // "approveReason": ""// 审核不通过原因
    }

    /**
     * card_name comes once per response, beside the list, not on each item.
     */
    public class DataBean {
        // 可能为银行名 某某银行
        public String card_name;
        public List<DetailItemBean> lists;
        public int count;
    }
    public DataBean data;
}
