package com.evdanix.specialarea.model.bean;

import java.io.Serializable;
import java.util.List;

/** The user's parcels (the special area's mailed goods), each with its tracking steps, newest first. */
public class UserLogsticsBean implements Serializable {

    private List<MailListBean> mailList;

    public List<MailListBean> getMailList() {
        return mailList;
    }

    public static class MailListBean implements Serializable {
        private long id;
        private String status;
        private String courierNum;
        private List<DataBean> data;

        public long getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getCourierNum() {
            return courierNum;
        }

        public List<DataBean> getData() {
            return data;
        }

        /** One tracking step: its time ("yyyy-MM-dd HH:mm:ss") and text. */
        public static class DataBean implements Serializable {
            private String time;
            private String context;

            public String getTime() {
                return time;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
