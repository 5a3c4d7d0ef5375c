/*
 * Holds a self-sale goods list result: an int state, a String info, an is_bond flag, six num_
 * counters and a list of DataBean rows. Every field is private and reached through a getter and
 * setter pair that returns or assigns it with no checks. All counters and row values, prices and
 * storage included, are Strings, so sums or comparisons need parsing and null handling by the
 * caller. The outer is_bond and each row's is_bond are separate fields, and setting one never
 * changes the other.
 */
package com.sylarix.merchant.bean.seller.goodsmanager;

import java.util.List;

public class SelfSaleListBean {

    /**
     * Primitive, so it reads 0 when unset and cannot be told apart from an explicit 0.
     */
    private int state;
    private String info;
    private String is_bond;
    /**
     * num_all is stored on its own; nothing here checks that it matches the other num_ fields or
     * the size of data.
     */
    private String num_all;
    private String num_sj;
    private String num_sh;
    private String num_xj;
    private String num_xg;
    private String num_tj;
    /**
     * Null until set; the setter keeps the caller's list, not a copy.
     */
    private List<DataBean> data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIs_bond() {
        return is_bond;
    }

    /**
     * Assigns only the outer flag; rows in data keep their own is_bond values.
     */
    public void setIs_bond(String is_bond) {
        this.is_bond= is_bond;
    }

    public String getNum_all() {
        return num_all;
    }

    public void setNum_all(String num_all) {
        this.num_all = num_all;
    }

    public String getNum_sj() {
        return num_sj;
    }

    public void setNum_sj(String num_sj) {
        this.num_sj = num_sj;
    }

    public String getNum_sh() {
        return num_sh;
    }

    public void setNum_sh(String num_sh) {
        this.num_sh = num_sh;
    }

    public String getNum_xj() {
        return num_xj;
    }

    public void setNum_xj(String num_xj) {
        this.num_xj = num_xj;
    }

    public String getNum_xg() {
        return num_xg;
    }

    public void setNum_xg(String num_xg) {
        this.num_xg = num_xg;
    }

    public String getNum_tj() {
        return num_tj;
    }

    public void setNum_tj(String num_tj) {
        this.num_tj = num_tj;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Row type; its accessors are ordered differently from its fields, but each one still reads or
     * writes the field of the same name.
     */
    public static class DataBean {

        private String goods_commonid;
        private String goods_id;
        /**
         * goods_sum, goods_storage and goods_amount are independent Strings; none is computed from
         * another here.
         */
        private String goods_sum;
        private String is_bond;
        private String is_microshop;
        private String class_allow;
        private String goods_img;
        /**
         * As text, "100" sorts before "20", so parse before ordering rows by price.
         */
        private String goods_price;
        /**
         * No format is enforced; any date parsing and its failures are the caller's to handle.
         */
        private String publish_time;
        private String goods_sale;
        private String goods_name;
        private String goods_storage;
        private String goods_amount;
        /**
         * Stored as given, with no check that it is a well-formed address.
         */
        private String goods_url;

        public String getGoods_commonid() {
            return goods_commonid;
        }

        public String getGoods_sum() {
            return goods_sum;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_sum(String goods_sum) {
            this.goods_sum = goods_sum;
        }

        public void setGoods_commonid(String goods_commonid) {

            this.goods_commonid = goods_commonid;
        }

        public String getIs_bond() {
            return is_bond;
        }

        public void setIs_bond(String is_bond) {
            this.is_bond = is_bond;
        }

        public String getIs_microshop() {
            return is_microshop;
        }

        public void setIs_microshop(String is_microshop) {
            this.is_microshop = is_microshop;
        }

        public String getClass_allow() {
            return class_allow;
        }

        public void setClass_allow(String class_allow) {
            this.class_allow = class_allow;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getGoods_sale() {
            return goods_sale;
        }

        public void setGoods_sale(String goods_sale) {
            this.goods_sale = goods_sale;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_storage() {
            return goods_storage;
        }

        public void setGoods_storage(String goods_storage) {
            this.goods_storage = goods_storage;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }

        public String getGoods_url() {
            return goods_url;
        }

        public void setGoods_url(String goods_url) {
            this.goods_url = goods_url;
        }


    }
}
