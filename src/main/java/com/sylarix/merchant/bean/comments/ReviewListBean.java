/*
 * Write-only record built on the phone and serialized, so only setters exist. Gson uses the field
 * names as JSON keys, so renaming a field changes the request sent.
 */
package com.sylarix.merchant.bean.comments;

/**
 * 提交追评时的一条记录，整表经 Gson 转成 JSON 数组发送。
 */
public class ReviewListBean {
    private String comments_id;
    private String review_content;

    /**
     * 图片地址以逗号连接，如 "a,b"
     */
    private String review_images;

    public void setComments_id(String comments_id) {
        this.comments_id = comments_id;
    }

    public void setReview_content(String review_content) {
        this.review_content = review_content;
    }

    public void setReview_images(String review_images) {
        this.review_images = review_images;
    }
}
