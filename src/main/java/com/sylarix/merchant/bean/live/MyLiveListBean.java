/*
 * Holds the user's replayable lives as a list of entries, each with id, title and image text.
 */
package com.sylarix.merchant.bean.live;

import java.util.List;

/**
 * 我的直播（可回放）列表。
 */
public class MyLiveListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        // The list may be null.
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String img;

        /**
         * Id of the live as text.
         */
        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }
}
