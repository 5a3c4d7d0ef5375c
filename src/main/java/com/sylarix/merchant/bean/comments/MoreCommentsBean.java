/*
 * Read-only model of a goods item's full comment page: count fields for each grade and one page of
 * comment rows, each with an optional follow-up review and seller reply.
 */
package com.sylarix.merchant.bean.comments;

import java.util.List;

/**
 * 商品的全部评价：各档评价数与一页评价。
 */
public class MoreCommentsBean {
    /**
     * The counts are separate fields. Nothing here ties totalNum to goodnum + midnum + badnum.
     */
    private int totalNum;
    private int goodnum;
    private int midnum;
    private int badnum;
    private List<ListBean> list;

    public int getTotalNum() {
        return totalNum;
    }

    public int getGoodnum() {
        return goodnum;
    }

    public int getMidnum() {
        return midnum;
    }

    public int getBadnum() {
        return badnum;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One comment row. Times are Unix seconds as text; review_id and reply_id are 0 when there is
     * no follow-up review or seller reply; image lists are comma-joined text.
     */
    public static class ListBean {
        /**
         * Here the id is an int, while other comment models keep ids as text.
         */
        private int comments_id;
        private String nickname;
        private String image;
        private int is_anonymous;
        private int goods_estimate;
        private String goods_spec;
        private String comments_content;
        /**
         * Check for empty before splitting. Splitting "a,b" on the comma gives two addresses, but
         * "" gives one empty entry.
         */
        private String comments_images;
        /**
         * To use these times with java.util.Date, parse with Long.parseLong and multiply by 1000.
         * For example, "60" becomes 60000 ms.
         */
        private String comments_time;
        private String buy_time;
        private String create_at;
        private int is_robot;
        private int agree_num;

        /**
         * 0 未点赞
         */
        private int agree_status;
        /**
         * When this is 0, review_content, review_images and review_time carry no follow-up review.
         */
        private int review_id;
        private String review_content;
        private String review_images;
        private String review_time;
        /**
         * When this is 0, reply_content carries no seller reply.
         */
        private int reply_id;
        private String reply_content;

        public int getComments_id() {
            return comments_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getImage() {
            return image;
        }

        public int getIs_anonymous() {
            return is_anonymous;
        }

        public int getGoods_estimate() {
            return goods_estimate;
        }

        public String getGoods_spec() {
            return goods_spec;
        }

        public String getComments_content() {
            return comments_content;
        }

        public String getComments_images() {
            return comments_images;
        }

        public String getComments_time() {
            return comments_time;
        }

        public String getBuy_time() {
            return buy_time;
        }

        public String getCreate_at() {
            return create_at;
        }

        public int getIs_robot() {
            return is_robot;
        }

        public int getAgree_num() {
            return agree_num;
        }

        public int getAgree_status() {
            return agree_status;
        }

        public int getReview_id() {
            return review_id;
        }

        public String getReview_content() {
            return review_content;
        }

        public String getReview_images() {
            return review_images;
        }

        public String getReview_time() {
            return review_time;
        }

        public int getReply_id() {
            return reply_id;
        }

        public String getReply_content() {
            return reply_content;
        }
    }
}
