/*
 * Response for a list of tasks: DataBean holds a page of SpecTaskBean entries along with count and
 * number. Each task has an id, title, remark and image, and a nested ResourceBean that describes a
 * linked resource: its provider sign, ids and names, its expiry, and a ParamsBean holding a
 * codeId. The sample below names its array both lists and list; only lists has a field here.
 */
package com.ixdaro.shepherdboy.module.user.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class SpecTaskListBean extends NetResult {
    public class ParamsBean {
        public String codeId;
    }
    public class ResourceBean {
        public String resourceProviderSign;
        /**
         * The provider and type ids are held as String here, while RptInfoBean holds
         * resourceProviderId and resourceTypeId as int.
         */
        public String resourceProviderId;
        public String resourceTypeId;
        public ParamsBean params;
        public String expireTime; //过期时间
        public String resourceProviderName;
        public String resourceTypeName;
    }
    public class SpecTaskBean {
        /**
         * A String, although the sample shows the id as a number.
         */
        public String id;
        public String title;
        public String remark;
        public String img;
        public ResourceBean resource;
    }

    public class DataBean {
        public List<SpecTaskBean> lists;
        public int count;
        public int number;

    }
    public DataBean data;

    //      "data": {
//        "count": "2",
//        "number": "0",
//        'lists': [],
//       list: [
//            {
//                "id": 1, //专享任务id
//
//                "title": "专享任务标题",
//
//                "remark": "专享份任务备注",
//
//                "img": "图片",
//
//                "resource": {
//                    "resourceProviderSign": "资源提供商签名",
//                            "resourceProviderId": "专享任务id",
//                            "resourceTypeId": "资源类型id",
//                            "params": {
//                        "codeId": "参数"
//                    },
//                    "expireTime": "到期时间",
//                            "resourceProviderName": "资源提供商名",
//                            "resourceTypeName": "资源类型名",
//                }
//
//            }
//        ]
//    },
}
