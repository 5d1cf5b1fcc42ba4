/*
 * Parsed response of the special-task list: the NetResult base carries the response envelope and
 * data wraps a list of ListsBean entries. Each entry holds an id, a key, display texts and a
 * TaskAdInfoModel.ResourceBean that names the ad provider. Title, img, remark and resource have
 * setters, so a caller can overwrite them after parsing.
 */
package com.ixdaro.shepherdboy.module.main.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

/**
 * The special tasks (key video, share, read or game), each filled in from its ad position.
 */
public class TaskAdListModel extends NetResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Has no initializer, so it stays null unless parsing fills it. Check it before iterating.
         */
        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {
            private int id;
            private String key;
            private String title;
            private String img;
            private String remark;
            /**
             * Uses the ResourceBean type of TaskAdInfoModel, so the resource of an ad position
             * response can be passed straight to setResource.
             */
            private TaskAdInfoModel.ResourceBean resource;

            public int getId() {
                return id;
            }

            public String getKey() {
                return key;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public TaskAdInfoModel.ResourceBean getResource() {
                return resource;
            }

            public void setResource(TaskAdInfoModel.ResourceBean resource) {
                this.resource = resource;
            }
        }
    }
}
