/*
 * Read-only reply wrapper: one DataBean under data whose fields have getters only, so they cannot
 * be changed through this class after parsing.
 */
package com.sylarix.merchant.bean.shop;

import java.util.List;

/**
 * What the share preview shows for a goods item: images, text, link and sharer's name.
 */
public class SharePreviewBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Image addresses in the order received. The list may be null or empty, in which case
         * there is nothing to show.
         */
        private List<String> share_img;
        /**
         * Needs HTML rendering rather than plain text, or the tags appear literally.
         */
        private String share_content;//HTML
        private String share_url;
        private String distributor_name;

        public List<String> getShare_img() {
            return share_img;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getDistributor_name() {
            return distributor_name;
        }
    }
}
