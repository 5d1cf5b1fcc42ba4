/*
 * Parsed task list response: NetResult carries the envelope and data wraps ListsBean entries. Each
 * entry holds a task's name, remark, counts, coin total, completion state and ad resource. Only
 * completionTimes and completed have setters, so they are the only fields a caller can change in
 * place after parsing.
 */
package com.ixdaro.shepherdboy.module.main.bean;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

import java.util.List;

/**
 * Today's tasks (api/task/todaytask), and with the same shape their completion state
 * (api/task/taskcompleted).
 */
public class TodayTaskListModel extends NetResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Has no initializer, so it is null whenever the response carried no list. Check it before
         * iterating.
         */
        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {
            private int id;
            private String taskName;
            private String taskRemark;
            private int taskNumber;
            private int coinTotalNumber;
            /**
             * Has a setter, unlike the other counts, so this value can be updated after parsing
             * without fetching the list again.
             */
            private int completionTimes;
            private boolean completed;
            /**
             * Same ResourceBean type as TaskAdInfoModel, so provider and code id are read the same
             * way as for an ad position.
             */
            private TaskAdInfoModel.ResourceBean resource;

            public int getId() {
                return id;
            }

            public String getTaskName() {
                return taskName;
            }

            public String getTaskRemark() {
                return taskRemark;
            }

            public int getTaskNumber() {
                return taskNumber;
            }

            public int getCoinTotalNumber() {
                return coinTotalNumber;
            }

            public int getCompletionTimes() {
                return completionTimes;
            }

            public void setCompletionTimes(int completionTimes) {
                this.completionTimes = completionTimes;
            }

            public boolean isCompleted() {
                return completed;
            }

            public void setCompleted(boolean completed) {
                this.completed = completed;
            }

            public TaskAdInfoModel.ResourceBean getResource() {
                return resource;
            }
        }
    }
}
