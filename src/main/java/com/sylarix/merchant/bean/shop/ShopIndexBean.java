/*
 * Wraps a shop page reply: DataBeanX under data holds the header strings plus two goods lists,
 * data and special. DataBean and SpecialBean carry the same five fields but are distinct types. A
 * list of one cannot be passed where the other is expected, so an adapter showing both needs two
 * overloads or a copy step. Only score, the data list and some goods fields have setters, so a
 * caller can replace the goods list while the header stays as parsed.
 */
package com.sylarix.merchant.bean.shop;

import java.util.List;

/**
 * A shop's page: the shop header, its goods (hot goods, or one page of all goods) and its
 * specials.
 */
public class ShopIndexBean {

    /**
     * Null until parsed; every header and list read goes through it.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private String store_name;
        private String icon;
        /**
         * Text with a setter, so a caller may rewrite it, for example into a formatted value,
         * after parsing.
         */
        private String score;
        private String fans;
        private String share_url;
        /**
         * The goods list for this page. setData lets a caller swap in a merged list, so after the
         * first page it may no longer match the reply it came from.
         */
        private List<DataBean> data;
        /**
         * It has no setter, so it stays as parsed, and it may be null when the reply carries none.
         */
        private List<SpecialBean> special;

        public String getStore_name() {
            return store_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getFans() {
            return fans;
        }

        public String getShare_url() {
            return share_url;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public List<SpecialBean> getSpecial() {
            return special;
        }

        /**
         * Same field set as SpecialBean. A field added or renamed in one must be changed in the
         * other too, or the two lists stop matching.
         */
        public static class DataBean {

            private String goods_id;
            private String goods_name;
            private String goods_img;
            private String goods_price;
            /**
             * goods_sale has no setter, unlike goods_id, goods_name and goods_price.
             */
            private String goods_sale;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getGoods_sale() {
                return goods_sale;
            }
        }

        public static class SpecialBean {

            private String goods_id;
            private String goods_name;
            private String goods_img;
            private String goods_price;
            private String goods_sale;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getGoods_sale() {
                return goods_sale;
            }
        }
    }
}
