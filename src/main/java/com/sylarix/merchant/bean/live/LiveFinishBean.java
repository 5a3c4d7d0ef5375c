/*
 * Holds the summary shown when a live ends: the streamer's avatar and nickname, the duration, and
 * the counts of gifts, viewers and new fans. No value is parsed or formatted here, so each is
 * shown exactly as received.
 */
package com.sylarix.merchant.bean.live;

/**
 * 直播结束时的统计，各项均为服务器给出的显示文字。
 */
public class LiveFinishBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static so it can be created without an enclosing LiveFinishBean.
     */
    public static class DataBean {
        private String avatar;
        private String nickname;
        private String duration;
        private String gift_amount;
        private String viewer_amount;
        private String new_fans_amount;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDuration() {
            return duration;
        }

        public String getGift_amount() {
            return gift_amount;
        }

        public String getViewer_amount() {
            return viewer_amount;
        }

        public String getNew_fans_amount() {
            return new_fans_amount;
        }
    }
}
