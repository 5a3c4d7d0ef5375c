/*
 * Holds the goods the shop sells itself. Each DataBean carries its sale state, microshop flag,
 * brokerage ratio and specs that include a wholesale price. It also carries the local isSpecShow
 * flag that keeps each row's show or hide state.
 */
package com.sylarix.merchant.bean.seller.goodsmanager;

import java.util.List;

/**
 * Goods the shop sells itself, each with its specs.
 */
public class ShopSaleBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String goods_id;
        private String goods_name;
        private String goods_img;
        /**
         * Java's Date and System.currentTimeMillis use milliseconds, so multiply by 1000 first: 60
         * seconds become 60000 ms.
         */
        private String add_time;//秒
        private String goods_sale;
        private String goods_price;
        /**
         * Only 1 and 2 are listed here, while MyGoodsBean also has 4 for drafts, so code shared
         * with that bean must allow for a state this one never lists.
         */
        private String state;//1销售中 2已下架
        private int spec_count;
        /**
         * An int, so a missing value reads as 0, the same as microshop not enabled.
         */
        private int is_microshop;//1 开启微店
        /**
         * Read as a fraction, so 0.15 is 15%. Because it is a string, parse it before any
         * arithmetic.
         */
        private String brokerage_scale;//返佣比例，如 0.15
        private List<SpecBean> spec;
        /**
         * On a new object it is null, which is neither "0" nor "1", so a check written as
         * "1".equals(...) treats it as hidden.
         */
        private String isSpecShow;//仅本地使用：0 规格列表隐藏，1 显示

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

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getGoods_sale() {
            return goods_sale;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getSpec_count() {
            return spec_count;
        }

        public int getIs_microshop() {
            return is_microshop;
        }

        public String getBrokerage_scale() {
            return brokerage_scale;
        }

        public List<SpecBean> getSpec() {
            return spec;
        }

        public String getIsSpecShow() {
            return isSpecShow;
        }

        public void setIsSpecShow(String isSpecShow) {
            this.isSpecShow = isSpecShow;
        }

        public static class SpecBean {

            /**
             * goods_price and wholesale_price are separate fields, and only goods_price has a
             * setter, so the wholesale price keeps whatever value filled it.
             */
            private String goods_spec;
            private String goods_price;
            private String wholesale_price;
            private String goods_storage;

            public String getGoods_spec() {
                return goods_spec;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getWholesale_price() {
                return wholesale_price;
            }

            public String getGoods_storage() {
                return goods_storage;
            }
        }
    }
}
