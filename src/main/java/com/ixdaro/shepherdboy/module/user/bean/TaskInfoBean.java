/*
 * One task entry: a long id, a name, the required count as a String and the completed count as an
 * int, coin and order-number strings, a remark and a linked RptBean.
 */
package com.ixdaro.shepherdboy.module.user.bean;

//{
//        "id": "2019010000000000",
//        "taskName": "酸梅汤",
//        "taskNumber": 10,
//        "completed": 6,
//        "coinTotalNumber": "普通订单",
//        }
public class TaskInfoBean {
    /**
     * long is needed because the sample id has 16 digits, well beyond the int range.
     */
    public long id;
    public String taskName;
    //完成任务需要的次数
    public String taskNumber;
    public int completed;
    public String coinTotalNumber;
    public String orderNumber; //存入微铺钱币数
    public String taskRemark;

    public RptBean rpt;
}
