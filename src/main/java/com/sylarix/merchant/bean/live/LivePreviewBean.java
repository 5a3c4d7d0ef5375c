/*
 * Holds the details of one live preview: cover, title, two time fields, content, welcome text,
 * state and four share fields. A caller picks what to offer from state, and lvb_time, not
 * live_time, is the field that suits time arithmetic.
 */
package com.sylarix.merchant.bean.live;

/**
 * 一条直播预告的详情。state "0" 等待开播，"1" 可开播，"2" 已完成，"3" 已过期；lvb_time 为开播时间（秒级时间戳文本），
 * live_time 为显示用的时间。
 */
public class LivePreviewBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cover_img;
        private String title;
        private String live_time;
        /**
         * Seconds, so multiply by 1000 before comparing with a millisecond clock; for example 90
         * seconds equals 90000 milliseconds.
         */
        private String lvb_time;
        private String content;
        /**
         * Welcome text kept apart from the main content.
         */
        private String preview_welcome_desc;
        /**
         * Text, so compare it with "0" to "3" as strings.
         */
        private String state;
        /**
         * The four share fields form one set describing the shared page; take them together.
         */
        private String share_title;
        private String share_desc;
        private String share_url;
        private String share_img;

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

        public String getContent() {
            return content;
        }

        public String getPreview_welcome_desc() {
            return preview_welcome_desc;
        }

        /**
         * Returns the raw state text; no mapping to a meaning happens here.
         */
        public String getState() {
            return state;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_img() {
            return share_img;
        }
    }
}
