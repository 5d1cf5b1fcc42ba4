/*
 * Response for today's task list. data holds a count, a number and the tasks. Each task has an id,
 * number, name, remark and coin total, all as strings, plus a resource. The resource gives
 * provider id, name and sign, type id and name, an expiry time and params holding a codeId.
 */
package com.ixdaro.shepherdboy.module.main.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

public final class TodayTaskListBean extends NetResult {
    public DataBean data;

    public class DataBean {
        public int count;
        public List<TodayTaskBean> lists;
        public int number;
    }

    public class TodayTaskBean {
        public String id;
        public String taskNumber;
        public String taskRemark;
        public String taskName;
        public String coinTotalNumber;
        public ResourceBean resource;
    }

    public class ResourceBean {
        public String expireTime;
        public ParamsBean params;
        public String resourceProviderId;
        public String resourceProviderName;
        public String resourceProviderSign;
        public String resourceTypeId;
        public String resourceTypeName;
    }

    public class ParamsBean {
        public String codeId;
    }
}
