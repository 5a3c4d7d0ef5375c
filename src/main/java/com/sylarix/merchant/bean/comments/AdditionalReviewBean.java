/*
 * Holds the goods that may get a follow-up review. The reply fills ids, names and images, and the
 * writing screen fills each item's text and pictures through the setters until it is submitted.
 */
package com.sylarix.merchant.bean.comments;

import java.util.List;

/**
 * 追评时待追评的商品列表（commentsOrReview 接口，status 为 "1"）。
 */
public class AdditionalReviewBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One goods item that may get a follow-up review; content and img_list are filled on the
     * phone while the review is written.
     */
    public static class ListBean {
        private String comments_id;
        private String goods_name;
        private String goods_img;

        /**
         * 追评内容，由输入框写入
         */
        private String content;

        /**
         * 已上传的追评图片地址
         */
        private List<String> img_list;

        public String getComments_id() {
            return comments_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImg_list() {
            return img_list;
        }

        public void setImg_list(List<String> img_list) {
            this.img_list = img_list;
        }
    }
}
