/*
 * Holds the home page top carousel as a list of slides; each slide has an image, a type and two
 * possible targets, a goods id and a content id.
 */
package com.sylarix.merchant.bean.index;

import java.util.List;

/**
 * 首页顶部轮播图。
 */
public class IndexBannerBean {
    private List<ListBean> list;

    /**
     * The list may be null, so check it before iterating.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * type "1" opens the goods goods_id, "2" the goods list of content_id.
     */
    public static class ListBean {
        private String content_id;
        private String image;
        /**
         * Text, so compare it with "1" or "2" as strings.
         */
        private String type;
        private String goods_id;

        public String getContent_id() {
            return content_id;
        }

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getGoods_id() {
            return goods_id;
        }
    }
}
