/*
 * Holds one live replay: title, play address, the screen direction used during the live, and four
 * share fields, all as text.
 */
package com.sylarix.merchant.bean.live;

/**
 * 一场直播的回放。screen_direction 为直播时的屏幕方向。
 */
public class LiveReplayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String play_url;
        /**
         * Its possible values are not listed in this code, so compare it with the exact text the
         * server sends rather than parsing it.
         */
        private String screen_direction;
        /**
         * The four share fields form one set describing the shared replay.
         */
        private String share_title;
        private String share_desc;
        private String share_url;
        private String share_img;

        public String getTitle() {
            return title;
        }

        /**
         * May be null; check it before handing it to a player.
         */
        public String getPlay_url() {
            return play_url;
        }

        public String getScreen_direction() {
            return screen_direction;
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
