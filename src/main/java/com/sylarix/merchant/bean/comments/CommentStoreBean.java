/*
 * Read-only model of one page of store comments. Each row pairs the buyer's comment with the
 * seller's reply, all as text.
 */
package com.sylarix.merchant.bean.comments;

import java.util.List;

/**
 * 店铺评论列表（shopComments 接口），每页一组。
 */
public class CommentStoreBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One store comment with the seller's reply, if any; reply_id is empty or "0" when the seller
     * has not replied.
     */
    public static class DataBean {
        private String comments_id;
        private String nickname;
        private String image;
        private String comments_content;
        private String comments_time;
        /**
         * A missing reply can show up two ways, so check both, for example TextUtils.isEmpty(id)
         * || "0".equals(id). Checking only one lets the other case pass as replied.
         */
        private String reply_id;
        private String reply_content;

        public String getComments_id() {
            return comments_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getImage() {
            return image;
        }

        public String getComments_content() {
            return comments_content;
        }

        public String getComments_time() {
            return comments_time;
        }

        public String getReply_id() {
            return reply_id;
        }

        public String getReply_content() {
            return reply_content;
        }
    }
}
