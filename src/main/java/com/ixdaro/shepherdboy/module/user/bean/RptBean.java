package com.ixdaro.shepherdboy.module.user.bean;

/**
 * Nested as params in RptInfoBean and as rpt in TaskInfoBean.
 */
public class RptBean {
    // "id": "12",
    // "codeId": "HY16208300952HS",
    // "resourcesId": "207",
    // "createTime": "2020-05-10T09:08:15Z"
    public int id;
    /**
     * The sample carries resourcesId, which has no field here.
     */
    public String codeId;
    public int resourceProviderId; //资源提供商，2-易分销，4-美团
    public int resourceTypeId;//；资源类型id，当resourceProviderId=2时，4-视频，当resourceProviderId=4时，6-兑换码
    public String createTime;
    /**
     * Per RptInfoBean's header, codeId carries the same value as identification.
     */
    public String identification; //唯一标识

}
