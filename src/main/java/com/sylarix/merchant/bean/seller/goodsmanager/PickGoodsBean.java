/*
 * Holds a result of goods offered for picking: an int state, a String info and a list of DataBean
 * rows, each a flat set of product, store and price fields. Fields are public and also have
 * getters and setters that return or assign them directly, so both routes reach the same value.
 * Numbers such as storage, price and profit are Strings here, while current_state is the single
 * int in a row.
 */
package com.sylarix.merchant.bean.seller.goodsmanager;

import java.util.List;

public class PickGoodsBean {

    /**
     * Has no accessor, unlike data; it is read and written as a public field and is 0 when never
     * assigned.
     */
    public int state;
    public String info;
    /**
     * Null until assigned; the setter keeps the given list reference, so later changes to that
     * list show through here.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested row type; a new instance starts with every String null and current_state at 0.
     */
    public static class DataBean {

        public String store_type;
        public String goods_commonid;
        public String goods_name;
        public String goods_img;
        public String store_id;
        /**
         * goods_storage, goods_price and highest_profit are text, so totals or comparisons need
         * parsing first and must allow for null or non-numeric values.
         */
        public String goods_storage;
        public String goods_price;
        public String class_id;
        public String store_name;
        public String goods_id;
        public String goods_sale;
        /**
         * Two state values sit side by side, this String and the int current_state; setting one
         * leaves the other unchanged.
         */
        public String state;
        public String id_lowest;
        public String add_time;
        /**
         * Not derived from goods_price or any other field here; it holds only what was assigned.
         */
        public String highest_profit;
        public int current_state;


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

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getId_lowest() {
            return id_lowest;
        }

        public void setId_lowest(String id_lowest) {
            this.id_lowest = id_lowest;
        }

        public String getStore_type() {
            return store_type;
        }

        public void setStore_type(String store_type) {
            this.store_type = store_type;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getGoods_sale() {
            return goods_sale;
        }

        public void setGoods_sale(String goods_sale) {
            this.goods_sale = goods_sale;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getGoods_storage() {
            return goods_storage;
        }

        public void setGoods_storage(String goods_storage) {
            this.goods_storage = goods_storage;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getHighest_profit() {
            return highest_profit;
        }

        public void setHighest_profit(String highest_profit) {
            this.highest_profit = highest_profit;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public int getCurrent_state() {
            return current_state;
        }

        /**
         * Takes any int; no range or value check is made.
         */
        public void setCurrent_state(int current_state) {
            this.current_state = current_state;
        }
    }
}
