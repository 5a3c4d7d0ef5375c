/*
 * Holds a goods search result as plain text values: a total and a list of ListEntity rows. Each
 * row is a flat record of one goods item's identifiers, prices, store, class, area and flag
 * values. No method parses, validates or derives anything, so every getter returns exactly what
 * its setter stored, or null if nothing was set. Every value is a String, including the
 * numeric-looking ones.
 */
package com.sylarix.merchant.bean.navigate;

import java.util.List;

public class SearchGoodsListBean {

    /**
     * Kept as text, so a caller that needs a count must parse it. Nothing here ties it to
     * list.size(), so the two can differ, for example a total of "120" beside a list of 20 rows.
     */
    private String total;
    /**
     * Null until setList is called. A null list and an empty list are separate states, and callers
     * must handle each.
     */
    private List<ListEntity> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference itself, without copying it, so later changes to that list
     * through either side show up here.
     */
    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * One result row with twenty private String fields, reached only through the accessors below.
     * Each getter and setter repeats its field name verbatim, underscores included, so renaming a
     * field means renaming its accessor pair too.
     */
    public static class ListEntity {

        private String goods_commonid;
        private String goods_sn;
        private String goods_name;
        private String store_id;
        private String store_type;
        private String class_id;
        private String class_name;
        private String goods_sale;
        private String id_lowest;
        /**
         * price_lowest and id_lowest are set separately, and nothing here keeps the price matched
         * to the id beside it.
         */
        private String price_lowest;
        private String page_view;
        private String goods_img;
        /**
         * A single String here, whereas the seckill detail model holds goods_banner as a
         * List<String>, so code moving data between the two must convert it.
         */
        private String goods_banner;
        private String area_name;
        private String shipping_area_name;
        /**
         * The is_ flags are strings too. No boolean conversion happens here, so callers decide
         * what text counts as set.
         */
        private String is_recommend;
        private String is_coupon;
        /**
         * Both prices are unparsed text, so comparing them, for instance to show a discount, needs
         * numeric parsing first. String order puts "9.00" after "10.00".
         */
        private String market_price;
        private String goods_spec;
        private String is_organic;


        public String getGoods_spec() {
            return goods_spec;
        }

        public void setGoods_spec(String goods_spec) {
            this.goods_spec = goods_spec;
        }

        public void setIs_organic(String is_organic) {
            this.is_organic = is_organic;
        }

        public String getIs_organic() {
            return is_organic;
        }

        public String getGoods_commonid() {
            return goods_commonid;
        }

        public void setGoods_commonid(String goods_commonid) {
            this.goods_commonid = goods_commonid;
        }

        public String getStore_type() {
            return store_type;
        }

        public void setStore_type(String store_type) {
            this.store_type = store_type;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getPrice_lowest() {
            return price_lowest;
        }

        public void setPrice_lowest(String price_lowest) {
            this.price_lowest = price_lowest;
        }

        public String getId_lowest() {
            return id_lowest;
        }

        public void setId_lowest(String id_lowest) {
            this.id_lowest = id_lowest;
        }

        public String getPage_view() {
            return page_view;
        }

        public void setPage_view(String page_view) {
            this.page_view = page_view;
        }

        public String getGoods_sale() {
            return goods_sale;
        }

        public void setGoods_sale(String goods_sale) {
            this.goods_sale = goods_sale;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_banner() {
            return goods_banner;
        }

        public void setGoods_banner(String goods_banner) {
            this.goods_banner = goods_banner;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getShipping_area_name() {
            return shipping_area_name;
        }

        public void setShipping_area_name(String shipping_area_name) {
            this.shipping_area_name = shipping_area_name;
        }

        public String getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(String is_recommend) {
            this.is_recommend = is_recommend;
        }

        public String getIs_coupon() {
            return is_coupon;
        }

        public void setIs_coupon(String is_coupon) {
            this.is_coupon = is_coupon;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }
    }
}
