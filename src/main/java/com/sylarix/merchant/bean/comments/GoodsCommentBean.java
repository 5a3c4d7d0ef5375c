/*
 * Holds a goods comment summary: an overall rate as a double, a count num, a status pair of info
 * and state, and a list of CommentsBean rows, one per comment. The nested CommentsBean shadows the
 * package's top-level CommentsBean inside this class, so the list type here is the nested one.
 * Each row carries the buyer's comment, score, counts and flags, plus the shop's reply and review
 * data. Every field is public and also has a getter and setter.
 */
package com.sylarix.merchant.bean.comments;

import java.util.List;

public class GoodsCommentBean {


    /**
     * rate is a double with no range check; num is a separate int, and nothing here derives it
     * from the size of comments.
     */
    public double rate;
    public String info;
    public int num;
    public int state;
    /**
     * Null until set; code reading comments should guard against null as well as empty.
     */
    public List<CommentsBean> comments;

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }


    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Shares its simple name with the top-level CommentsBean in this package; outside
     * GoodsCommentBean, refer to it as GoodsCommentBean.CommentsBean to pick this one.
     */
    public static class CommentsBean {

        /**
         * comments_id : 0
         * comments_content : 很满意的商品哦，下次还要去购买
         * comments_time : 6124月前
         * comments_video : []
         * goods_estimate : 4
         * agree_num : 54
         * is_our : 103
         * agree_status : 0
         * review_video : []
         * review_content : 亲，谢谢您的评价！
         * is_robot : 0
         * see_num : 38
         */

        public int comments_id;
        /**
         * comments_id is an int here, so a missing value reads as 0, the same as the sample's id
         * of 0.
         */
        public String comments_content;
        /**
         * Display text like the sample's relative time, not a timestamp, so it cannot be sorted as
         * a date.
         */
        public String comments_time;
        /**
         * Score as an int, 4 in the sample; no range is enforced here.
         */
        public int goods_estimate;
        /**
         * nickname and image do not appear in the sample and stay null unless filled; is_anonymous
         * is separate, so nothing here hides them for anonymous rows.
         */
        public String nickname;
        public String image;
        public int agree_num;
        public int is_anonymous;
        public int is_our;
        /**
         * agree_status is an int flag, 0 in the sample; setAgree_status stores it without touching
         * agree_num, so any count change must be made separately.
         */
        public int agree_status;
        public String review_content;
        /**
         * is_robot, is_our and is_anonymous are int flags with no range check; the sample's is_our
         * of 103 shows values beyond 0 and 1 can arrive.
         */
        public int is_robot;
        public int see_num;
        /**
         * Media fields are single Strings; the sample shows [] for empty video lists, so callers
         * parse the text as a JSON array.
         */
        public String comments_images; //商品评论图片
        public String comments_video; //商品评论视频
        public String create_at; // 评论时间
        public String finish_time;  // 评论完成时间
        public String buy_time; // 购买时间
        public String goods_spec; // 商品规格
        public String reply_content; // 商家回复内容
        /**
         * reply_time is a String here but an int in the top-level CommentsBean.ListBean.
         */
        public String reply_time; // 回复时间
        public String review_images; // 商家回复信息的 图片
        public String review_video; // 商家回复信息的
        public String review_time; // 商家回复信息的
        /**
         * An int never set also reads 0, so a row without reply data is treated the same as one
         * with no reply.
         */
        public int reply_id; // 商家回复信息的 id= 0的话则是没有回复 ...
        /**
         * review_id also defaults to 0 when unset; unlike reply_id, no meaning is attached to 0
         * here.
         */
        public int review_id; // 商家回复的id ... ?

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

        public String getReview_content() {
            return review_content;
        }

        public void setReview_content(String review_content) {
            this.review_content = review_content;
        }

        public int getComments_id() {
            return comments_id;
        }

        public void setComments_id(int comments_id) {
            this.comments_id = comments_id;
        }

        public int getGoods_estimate() {
            return goods_estimate;
        }

        public void setGoods_estimate(int goods_estimate) {
            this.goods_estimate = goods_estimate;
        }

        public String getComments_video() {
            return comments_video;
        }

        public void setComments_video(String comments_video) {
            this.comments_video = comments_video;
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

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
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

        public String getBuy_time() {
            return buy_time;
        }

        public void setBuy_time(String buy_time) {
            this.buy_time = buy_time;
        }

        public int getReply_id() {
            return reply_id;
        }

        /**
         * Stores the id as given; setting 0 marks the row as having no reply under the rule on
         * reply_id.
         */
        public void setReply_id(int reply_id) {
            this.reply_id = reply_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getSee_num() {
            return see_num;
        }

        public void setSee_num(int see_num) {
            this.see_num = see_num;
        }

        public int getIs_anonymous() {
            return is_anonymous;
        }

        public void setIs_anonymous(int is_anonymous) {
            this.is_anonymous = is_anonymous;
        }

        public int getIs_our() {
            return is_our;
        }

        public void setIs_our(int is_our) {
            this.is_our = is_our;
        }

        public String getGoods_spec() {
            return goods_spec;
        }

        public void setGoods_spec(String goods_spec) {
            this.goods_spec = goods_spec;
        }

        public String getReview_time() {
            return review_time;
        }

        public void setReview_time(String review_time) {
            this.review_time = review_time;
        }

        public int getAgree_status() {
            return agree_status;
        }

        public void setAgree_status(int agree_status) {
            this.agree_status = agree_status;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public String getReview_video() {
            return review_video;
        }

        public void setReview_video(String review_video) {
            this.review_video = review_video;
        }

        public String getReply_time() {
            return reply_time;
        }

        public void setReply_time(String reply_time) {
            this.reply_time = reply_time;
        }

        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }
    }
}
