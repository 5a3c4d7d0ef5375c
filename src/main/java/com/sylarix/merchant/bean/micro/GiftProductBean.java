/*
 * Holds the gift goods list shown on an ordinary user's shop page; each entry has id, name, image
 * and price, all kept as text.
 */
package com.sylarix.merchant.bean.micro;

import java.util.List;

/**
 * 礼包商品列表（普通用户的微店页）。
 */
public class GiftProductBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String goods_id;
        private String goods_name;
        private String goods_img;
        /**
         * Price is text, so parse or format it before any arithmetic.
         */
        private String goods_price;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_price() {
            return goods_price;
        }
    }
}
