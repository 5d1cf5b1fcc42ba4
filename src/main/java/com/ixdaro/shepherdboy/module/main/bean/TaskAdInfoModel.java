package com.ixdaro.shepherdboy.module.main.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

/**
 * One ad position (api/advertion/get?id=): 1 splash, 3 banner, 4 video, 5 read, 6 interaction,
 * 7 game. Its resource names the ad provider the app loads that position from.
 */
public class TaskAdInfoModel extends NetResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String img;
        private String remark;
        private ResourceBean resource;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getRemark() {
            return remark;
        }

        public ResourceBean getResource() {
            return resource;
        }
    }

    /**
     * The ad source of a position or a task: provider and its code id, valid until expireTime.
     */
    public static class ResourceBean {
        private long expireTime;
        private ParamsBean params;
        private String resourceProviderId;
        private String resourceProviderName;
        private String resourceProviderSign;

        public long getExpireTime() {
            return expireTime;
        }

        public ParamsBean getParams() {
            return params;
        }

        public String getResourceProviderId() {
            return resourceProviderId;
        }

        public String getResourceProviderName() {
            return resourceProviderName;
        }

        public String getResourceProviderSign() {
            return resourceProviderSign;
        }
    }

    public static class ParamsBean {
        private String codeId;

        public String getCodeId() {
            return codeId;
        }
    }
}
