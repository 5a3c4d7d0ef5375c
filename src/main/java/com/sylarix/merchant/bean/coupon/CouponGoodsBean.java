/*
 * Read-only model of the goods a coupon applies to. Each row's prices and profit are kept as the
 * reply's text.
 */
package com.sylarix.merchant.bean.coupon;

import java.util.List;

/**
 * 优惠券可用商品列表。
 */
public class CouponGoodsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Prices and goods_profit are decimal text such as "12.50"; goods_profit must parse as a
     * number.
     */
    public static class DataBean {
        private String goods_id;
        private String goods_name;
        private String goods_img;
        private String goods_sale;
        private String goods_price;
        /**
         * Double.parseDouble throws on null or empty text, so a row without a profit value fails
         * when it is parsed.
         */
        private String goods_profit;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_sale() {
            return goods_sale;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_profit() {
            return goods_profit;
        }
    }
}
