/*
 * Holds one page of comments from a paged response: totals and paging numbers, a status pair of
 * info text and state, and a list of ListBean rows. Each ListBean carries one buyer comment with
 * its score, counts, times, media and the shop's review or reply. Fields are public and also have
 * getters and setters, except info and state on the outer class, which are read as fields. Most
 * times come as display text, such as the sample's relative times, not as timestamps.
 */
package com.sylarix.merchant.bean.comments;

import java.util.List;

public class CommentsBean {


    /**
     * totalNum : 2
     * totalPage : 1
     * pageSize : 5
     * pageNum : 1
     */

    public int totalNum;
    /**
     * totalPage, pageSize and pageNum are ints supplied with the response; nothing here derives
     * totalPage from totalNum and pageSize, which in the sample give 2 items at 5 per page, so 1
     * page.
     */
    public int totalPage;
    public int pageSize;
    public int pageNum;
    /**
     * Null until set; an empty page and an unset list look different, so check for null before
     * checking size.
     */
    public List<ListBean> list;
    public String info;
    public int state;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One comment row; its field types differ from GoodsCommentBean.CommentsBean for several
     * shared names, so the two cannot be copied field for field without conversion.
     */
    public static class ListBean {
        /**
         * comments_id : 1
         * comments_content : 很满意的商品哦，下次还要去购买
         * comments_time : 6124月前
         * finish_time : 4天6小时前
         * buy_time : 6天前
         * goods_spec : 1*500g
         * create_at : 6天前
         * comments_video : []
         * goods_estimate : 4
         * agree_num : 54
         * is_our : 0
         * review_images : []
         * review_content : 亲，谢谢您的评价！
         * review_id : 10
         * review_time : 3天前
         * is_robot : 0
         */
        public String order_shop_sn;
        /**
         * comments_id is a String here, while GoodsCommentBean.CommentsBean holds comments_id as
         * an int.
         */
        public String comments_id;
        public String comments_content;
        /**
         * Holds ready-made text such as the sample's relative time, so it cannot be sorted or
         * compared as a date.
         */
        public String comments_time;
        //话费了多长时间完成评论
        public String finish_time;
        //购买时间
        public String buy_time;
        /**
         * Spec is free text like the sample's 1*500g, not a parsed quantity.
         */
        public String goods_spec;
        public String create_at;
        /**
         * Media fields such as comments_video, review_video, comments_images and review_images are
         * single Strings; the sample shows [] for empty ones, so callers parse the text as a JSON
         * array.
         */
        public String comments_video;
        /**
         * Score kept as an int; the sample shows 4, and nothing here limits its range.
         */
        public int goods_estimate;
        public String nickname;
        public String image;
        /**
         * agree_num and see_num are counts from the response; they change only through their
         * setters or direct field writes.
         */
        public int agree_num;
        /**
         * is_anonymous, is_our and is_robot are int flags, while CommentListBean sends
         * is_anonymous as a String.
         */
        public int is_anonymous;
        public int is_our;
        public String review_video;
        public String review_content;
        public String review_time;
        public int is_robot;
        /**
         * reply_id is a String here but an int in GoodsCommentBean.CommentsBean, where 0 marks no
         * reply; here an unset value is null instead.
         */
        public String reply_id;
        public String reply_content;
        /**
         * review_id defaults to 0 when never set, which looks the same as an id of 0.
         */
        public int review_id;
        public String comments_images;
        /**
         * goods_name and order_shop_sn do not appear in the sample above and stay null unless the
         * response or a setter fills them.
         */
        public String goods_name;
        /**
         * reply_time is an int here, unlike the String review_time and the String reply_time in
         * GoodsCommentBean.CommentsBean, so its units are not shown by this class.
         */
        public int reply_time;
        public String review_images;
        public int see_num;

        public String getOrder_shop_sn() {
            return order_shop_sn;
        }

        public void setOrder_shop_sn(String order_shop_sn) {
            this.order_shop_sn = order_shop_sn;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public int getReview_id() {
            return review_id;
        }

        public void setReview_id(int review_id) {
            this.review_id = review_id;
        }

        public String getComments_content() {
            return comments_content;
        }

        public void setComments_content(String comments_content) {
            this.comments_content = comments_content;
        }

        public int getReply_time() {
            return reply_time;
        }

        public void setReply_time(int reply_time) {
            this.reply_time = reply_time;
        }

        public String getComments_video() {
            return comments_video;
        }

        public void setComments_video(String comments_video) {
            this.comments_video = comments_video;
        }

        public int getGoods_estimate() {
            return goods_estimate;
        }

        public void setGoods_estimate(int goods_estimate) {
            this.goods_estimate = goods_estimate;
        }

        public int getIs_robot() {
            return is_robot;
        }

        public void setIs_robot(int is_robot) {
            this.is_robot = is_robot;
        }

        public String getComments_images() {
            return comments_images;
        }

        public void setComments_images(String comments_images) {
            this.comments_images = comments_images;
        }

        public int getAgree_num() {
            return agree_num;
        }

        public void setAgree_num(int agree_num) {
            this.agree_num = agree_num;
        }

        public String getReview_images() {
            return review_images;
        }

        public void setReview_images(String review_images) {
            this.review_images = review_images;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getIs_our() {
            return is_our;
        }

        public void setIs_our(int is_our) {
            this.is_our = is_our;
        }

        public int getSee_num() {
            return see_num;
        }

        public void setSee_num(int see_num) {
            this.see_num = see_num;
        }

        public String getReview_time() {
            return review_time;
        }

        public void setReview_time(String review_time) {
            this.review_time = review_time;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getComments_time() {
            return comments_time;
        }

        public void setComments_time(String comments_time) {
            this.comments_time = comments_time;
        }

        public String getReview_content() {
            return review_content;
        }

        public void setReview_content(String review_content) {
            this.review_content = review_content;
        }

        public String getComments_id() {
            return comments_id;
        }

        public void setComments_id(String comments_id) {
            this.comments_id = comments_id;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        public String getBuy_time() {
            return buy_time;
        }

        public void setBuy_time(String buy_time) {
            this.buy_time = buy_time;
        }

        public String getReply_id() {
            return reply_id;
        }

        public void setReply_id(String reply_id) {
            this.reply_id = reply_id;
        }

        public int getIs_anonymous() {
            return is_anonymous;
        }

        public void setIs_anonymous(int is_anonymous) {
            this.is_anonymous = is_anonymous;
        }

        public String getGoods_spec() {
            return goods_spec;
        }

        public void setGoods_spec(String goods_spec) {
            this.goods_spec = goods_spec;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public String getReview_video() {
            return review_video;
        }

        public void setReview_video(String review_video) {
            this.review_video = review_video;
        }
    }
}
