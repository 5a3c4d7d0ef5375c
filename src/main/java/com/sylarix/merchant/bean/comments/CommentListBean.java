/*
 * Carries one goods comment to be submitted: goods id, text, score, images and an anonymity flag,
 * all as private Strings behind plain accessors.
 */
package com.sylarix.merchant.bean.comments;

/**
 * 功能:提交评论列表联动
 */

public class CommentListBean {
    private String goods_id; //商品id
    private String comments_content;  //商品评论内容
    private String goods_estimate; //商品评论成绩
    /**
     * Images are packed into one String holding a JSON array, so a list of image paths must be
     * serialized before setComments_images and parsed after reading.
     */
    private String comments_images; //商品评论图片 json数组
    /**
     * Kept as a String here, while the comment beans read back in this package hold is_anonymous
     * as an int.
     */
    private String is_anonymous; //是否匿名

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getComments_content() {
        return comments_content;
    }

    public void setComments_content(String comments_content) {
        this.comments_content = comments_content;
    }

    public String getGoods_estimate() {
        return goods_estimate;
    }

    public void setGoods_estimate(String goods_estimate) {
        this.goods_estimate = goods_estimate;
    }

    public String getComments_images() {
        return comments_images;
    }

    public void setComments_images(String comments_images) {
        this.comments_images = comments_images;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }
}
