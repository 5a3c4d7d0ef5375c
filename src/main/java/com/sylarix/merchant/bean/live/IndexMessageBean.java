/*
 * Holds the live home page messages in one data object with two lists, start reminders and new
 * fans. Either list may be null, since no code here fills them, so guard both before iterating.
 */
package com.sylarix.merchant.bean.live;

import java.util.List;

/**
 * 直播首页的消息：开播提醒与新粉丝。
 */
public class IndexMessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NoticeBean> notice;
        private List<FansMsgBean> fans_msg;

        /**
         * Returns the list itself rather than a copy, so changes a caller makes alter this bean.
         */
        public List<NoticeBean> getNotice() {
            return notice;
        }

        public List<FansMsgBean> getFans_msg() {
            return fans_msg;
        }

        /**
         * 一条开播提醒：id 为预告 id，remaining_hour 为提醒文字。
         */
        public static class NoticeBean {
            private String id;
            private String remaining_hour;

            public String getId() {
                return id;
            }

            public String getRemaining_hour() {
                return remaining_hour;
            }
        }

        /**
         * A new fan entry carries only a nickname.
         */
        public static class FansMsgBean {
            private String nickname;

            public String getNickname() {
                return nickname;
            }
        }
    }
}
