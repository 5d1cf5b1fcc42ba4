package com.ixdaro.shepherdboy.module.user.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

/**
 id:
 identification 唯一标识
 resourceProviderId 资源提供商id 2-易分销，4-美团
 resourceProviderSign 资源提供商签名
 resourceProviderName 资源提供商名称
 resourceTypeId 资源类型id，当resourceProviderId=2时，4-视频，当resourceProviderId=4时，6-兑换码
 resourceTypeName 资源类型名称
 params 商品参数，通过参数的跳转链接
 codeId 唯一标识（同identification一样)
 resourcesId field_order_number字段，美团订单编号
 expireTime 资源到期时间
 resourceId
 inviteCode 邀请码
**/

// request data:
//     resourcesId field_order_number字段，美团订单编号
//     resourceId

public final class RptInfoBean extends NetResult {
    /**
     * The resource record returned for one claim.
     */
    public class DataBean {
        public int id; //防重复领取使用
        /**
         * Per the header, codeId carries the same value as this.
         */
        public String identification; //tatrk
        public int resourceProviderId; //tyoe
        public String resourceProviderName; //company
        public String resourceProviderSign; //appkey
        /**
         * Read together with resourceProviderId. The header lists which type ids go with which
         * provider.
         */
        public int resourceTypeId; //func
        public String resourceTypeName; //用来显示的标题
        /**
         * Only id and codeId of the nested RptBean are described for this payload.
         */
        public RptBean params;// {id: 13，codeId}
        public String expireTime;
        public String createTime;

    }
    public DataBean data;
}
