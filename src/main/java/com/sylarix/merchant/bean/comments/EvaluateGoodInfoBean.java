/*
 * Holds the goods to rate for one order together with order_status. The rating screen stores
 * stars, text, the anonymity flag and uploaded pictures on each item until it is submitted.
 */
package com.sylarix.merchant.bean.comments;

import java.util.List;

/**
 * 评价时待评价的商品列表（commentsOrReview 接口，status 为 "0"）与订单来源。
 */
public class EvaluateGoodInfoBean {
    private String order_status;
    private List<ListBean> list;

    public String getOrder_status() {
        return order_status;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One goods item to rate; goods_star, content, is_anonymous and img_list are filled on the
     * phone while the rating is written.
     */
    public static class ListBean {
        private String product_id;
        private String goods_name;
        private String goods_img;

        /**
         * 商品评分（星数）
         */
        private int goods_star;
        private String content;

        /**
         * "1" 匿名，"0" 不匿名
         */
        private String is_anonymous;

        /**
         * 已上传的评价图片地址，最多 9 张
         */
        private List<String> img_list;

        public String getProduct_id() {
            return product_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public int getGoods_star() {
            return goods_star;
        }

        public void setGoods_star(int goods_star) {
            this.goods_star = goods_star;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIs_anonymous() {
            return is_anonymous;
        }

        public void setIs_anonymous(String is_anonymous) {
            this.is_anonymous = is_anonymous;
        }

        public List<String> getImg_list() {
            return img_list;
        }

        public void setImg_list(List<String> img_list) {
            this.img_list = img_list;
        }
    }
}
