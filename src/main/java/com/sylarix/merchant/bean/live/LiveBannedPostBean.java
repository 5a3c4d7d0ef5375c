/*
 * Holds the viewer list of a live room for mute management; each viewer has uid, avatar image,
 * nickname and mute state, all text and read only through getters.
 */
package com.sylarix.merchant.bean.live;

import java.util.List;

/**
 * 直播间观众列表（禁言管理）。forbid_state 为 "1" 时已被禁言。
 */
public class LiveBannedPostBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String image;
        private String nickname;
        private String forbid_state;

        public String getUid() {
            return uid;
        }

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Text, so compare it with "1" as a string.
         */
        public String getForbid_state() {
            return forbid_state;
        }
    }
}
