/*
 * Holds the user's live preview list; each entry has id, cover image, title, two time fields,
 * state, host avatar and nickname, and a list of expertise names, all read only through getters.
 */
package com.sylarix.merchant.bean.live;

import java.util.List;

/**
 * 我的直播预告列表。state "2" 为已结束；lvb_time 为开播时间（秒级时间戳文本）。
 */
public class LiveIndexPreviewsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String cover_img;
        private String title;
        /**
         * A separate field from lvb_time; only lvb_time is a timestamp, so time arithmetic should
         * use it.
         */
        private String live_time;
        /**
         * Multiply by 1000 for milliseconds; for example 60 becomes 60000.
         */
        private String lvb_time;
        private String state;
        private String avatar;
        private String nickname;
        private List<String> ec_names;

        public String getId() {
            return id;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getTitle() {
            return title;
        }

        public String getLive_time() {
            return live_time;
        }

        public String getLvb_time() {
            return lvb_time;
        }

        /**
         * Text, so compare it with "2" as a string.
         */
        public String getState() {
            return state;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Returns the list itself, not a copy; it may be null.
         */
        public List<String> getEc_names() {
            return ec_names;
        }
    }
}
