/*
 * Holds one page of the shop's own goods together with shop-level figures: the bond status and the
 * counts behind the on-sale, off-shelf and draft tabs. Each DataBean carries its state, microshop
 * flag, brokerage ratio and spec list. It also carries the local isSpecShow flag that keeps each
 * row's show or hide state.
 */
package com.sylarix.merchant.bean.seller.goodsmanager;

import java.util.List;

/**
 * One page of the shop's own goods, with the counts shown on the state tabs.
 */
public class MyGoodsBean {

    private String is_bond;//保证金状态
    /**
     * The three counts are strings and must be parsed before adding, so "3", "2" and "1" give 6
     * goods in all.
     */
    private String num_sj;//上架数量
    private String num_xj;//下架数量
    private String num_cg;//草稿数量
    private List<DataBean> data;

    public String getIs_bond() {
        return is_bond;
    }

    public String getNum_sj() {
        return num_sj;
    }

    public String getNum_xj() {
        return num_xj;
    }

    public String getNum_cg() {
        return num_cg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String goods_id;
        private String goods_commonid;
        private String goods_name;
        private String goods_img;
        /**
         * Java's Date and System.currentTimeMillis work in milliseconds, so multiply by 1000
         * first: 1000 seconds become 1000000 ms.
         */
        private String add_time;//秒
        private String goods_sale;
        private String goods_price;
        /**
         * An int, so a missing value reads as 0, which is not 1, and such a row counts as not
         * showing its specs and buttons.
         */
        private int type;//1 显示规格与操作按钮
        /**
         * state is a String while type is an int, so state is compared with equals and type with
         * ==. A state outside 1, 2 and 4 matches none of the listed values.
         */
        private String state;//1出售中 2下架 4草稿
        private int spec_count;
        /**
         * Like type, a missing value reads as 0, so the ratio counts as not shown.
         */
        private int is_microshop;//1 显示返佣比例
        /**
         * Read as a fraction, so 0.15 is 15%. Because it is a string, parse it before any
         * arithmetic.
         */
        private String brokerage_scale;//返佣比例，如 0.15
        private List<SpecBean> spec;
        /**
         * On a new object it is null, neither "0" nor "1", so a check written as "1".equals(...)
         * treats the spec list as hidden.
         */
        private String isSpecShow;//仅本地使用：0 规格列表隐藏，1 显示

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_commonid() {
            return goods_commonid;
        }

        public void setGoods_commonid(String goods_commonid) {
            this.goods_commonid = goods_commonid;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

            private String goods_spec;
            private String goods_price;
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

            public String getGoods_storage() {
                return goods_storage;
            }
        }
    }
}
