/*
 * Holds one seller goods listing result: a top-level int state, three String fields and a list of
 * GoodsCommonsBean rows, each row a flat record of product, place, shipping and review fields.
 * Each type is a mutable holder whose getters return the field as stored and whose setters assign
 * the argument directly, with no parsing, checks or copies. Most values, counts and prices
 * included, are kept as String, so any arithmetic or comparison needs parsing by the caller, which
 * must also handle null for fields never set.
 */
package com.sylarix.merchant.bean.seller;

import java.util.List;

/**
 * Top-level holder; state starts at 0 and every other field starts null until a setter assigns it.
 */
public class SellerGoodsListBean {

    /**
     * Primitive int, so an absent value reads as 0 rather than null, and callers cannot tell an
     * unset state from an explicit 0.
     */
    private int state;
    /**
     * Kept as a String; a caller that needs a number must parse it and deal with null or
     * non-numeric text, where Integer.parseInt throws NumberFormatException.
     */
    private String goods_commonTotal;
    private String storage_alarm;
    private String info;
    /**
     * Null until set and possibly empty; a caller looping over it should check for null first.
     */
    private List<GoodsCommonsBean> goods_commons;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getGoods_commonTotal() {
        return goods_commonTotal;
    }

    public void setGoods_commonTotal(String goods_commonTotal) {
        this.goods_commonTotal = goods_commonTotal;
    }

    public String getStorage_alarm() {
        return storage_alarm;
    }

    public void setStorage_alarm(String storage_alarm) {
        this.storage_alarm = storage_alarm;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference alter this
     * bean's contents.
     */
    public List<GoodsCommonsBean> getGoods_commons() {
        return goods_commons;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list by the
     * caller show up here.
     */
    public void setGoods_commons(List<GoodsCommonsBean> goods_commons) {
        this.goods_commons = goods_commons;
    }

    /**
     * One row per entry of goods_commons; static nested, so it can be built without an outer
     * instance. Its fields start at Java's defaults: null for each String, 0 for total_storage.
     */
    public static class GoodsCommonsBean {

        private String goods_commonid;
        /**
         * id_lowest and price_lowest are separate Strings; nothing here keeps them in step, so
         * setting one leaves the other as it was.
         */
        private String id_lowest;
        private String goods_sn;
        private String goods_name;
        /**
         * Compared as text, prices order by characters: "9.5" sorts after "10.0", so parse before
         * comparing or sorting rows by price.
         */
        private String price_lowest;
        private String page_view;
        private String goods_sale;
        private String store_id;
        private String class_id;
        private String class_name;
        private String brand_id;
        private String goods_img;
        private String goods_banner;
        /**
         * add_time, update_time, pass_time and recommend_time are plain Strings with no format
         * enforced here; any date parsing and its failure handling fall to the caller.
         */
        private String add_time;
        private String update_time;
        private String pass_time;
        private String seo_title;
        private String seo_keywords;
        private String seo_description;
        private String goods_description;
        /**
         * Three numbered ids plus a separate area_name; each setter works alone, so updating one
         * id leaves the name and the other ids unchanged.
         */
        private String area_id1;
        private String area_id2;
        private String area_id3;
        private String area_name;
        /**
         * Same three-ids-plus-name layout as the area fields above, held independently of them.
         */
        private String shipping_area_id1;
        private String shipping_area_id2;
        private String shipping_area_id3;
        private String shipping_area_name;
        /**
         * The row state is a String, unlike the outer int state of the same name; checks on it
         * need equals, not ==.
         */
        private String state;
        private String reject_reason;
        /**
         * is_del and is_recommend are text flags, not booleans; a check must compare the String
         * content and treat null as a case of its own.
         */
        private String is_del;
        private String is_recommend;
        private String recommend_time;
        /**
         * A single String; any structure inside it is not parsed here.
         */
        private String attr_list;
        private String freight_template_id;
        private String from_type;
        private String copy_from;
        private String max_price;
        /**
         * The only int field in the row: it reads 0 when never set, while all its neighbours read
         * null.
         */
        private int total_storage;
        private String freight_memo;
        private String tax_note;
        private String supplier_id;//供应商id
        private String store_type;//1，分销商 2.供应商
        private String goods_part;//所属的部件货物

        public String getGoods_commonid() {
            return goods_commonid;
        }

        public void setGoods_commonid(String goods_commonid) {
            this.goods_commonid = goods_commonid;
        }

        public String getState() {
            return state;
        }

        /**
         * Stores any String, null included; there is no check against a known set of values.
         */
        public void setState(String state) {
            this.state = state;
        }

        public String getStore_type() {
            return store_type;
        }

        /**
         * Stores the value without checking it against the codes in the field comment; any other
         * String, or null, is kept as given.
         */
        public void setStore_type(String store_type) {
            this.store_type = store_type;
        }

        public String getGoods_part() {
            return goods_part;
        }

        public void setGoods_part(String goods_part) {
            this.goods_part = goods_part;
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

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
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

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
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

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getPass_time() {
            return pass_time;
        }

        public void setPass_time(String pass_time) {
            this.pass_time = pass_time;
        }

        public String getSeo_title() {
            return seo_title;
        }

        public void setSeo_title(String seo_title) {
            this.seo_title = seo_title;
        }

        public String getSeo_keywords() {
            return seo_keywords;
        }

        public void setSeo_keywords(String seo_keywords) {
            this.seo_keywords = seo_keywords;
        }

        public String getSeo_description() {
            return seo_description;
        }

        public void setSeo_description(String seo_description) {
            this.seo_description = seo_description;
        }

        public String getGoods_description() {
            return goods_description;
        }

        public void setGoods_description(String goods_description) {
            this.goods_description = goods_description;
        }

        public String getArea_id1() {
            return area_id1;
        }

        public void setArea_id1(String area_id1) {
            this.area_id1 = area_id1;
        }

        public String getArea_id2() {
            return area_id2;
        }

        public void setArea_id2(String area_id2) {
            this.area_id2 = area_id2;
        }

        public String getArea_id3() {
            return area_id3;
        }

        public void setArea_id3(String area_id3) {
            this.area_id3 = area_id3;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getShipping_area_id1() {
            return shipping_area_id1;
        }

        public void setShipping_area_id1(String shipping_area_id1) {
            this.shipping_area_id1 = shipping_area_id1;
        }

        public String getShipping_area_id2() {
            return shipping_area_id2;
        }

        public void setShipping_area_id2(String shipping_area_id2) {
            this.shipping_area_id2 = shipping_area_id2;
        }

        public String getShipping_area_id3() {
            return shipping_area_id3;
        }

        public void setShipping_area_id3(String shipping_area_id3) {
            this.shipping_area_id3 = shipping_area_id3;
        }

        public String getShipping_area_name() {
            return shipping_area_name;
        }

        public void setShipping_area_name(String shipping_area_name) {
            this.shipping_area_name = shipping_area_name;
        }

        public String getReject_reason() {
            return reject_reason;
        }

        public void setReject_reason(String reject_reason) {
            this.reject_reason = reject_reason;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public String getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(String is_recommend) {
            this.is_recommend = is_recommend;
        }

        public String getRecommend_time() {
            return recommend_time;
        }

        public void setRecommend_time(String recommend_time) {
            this.recommend_time = recommend_time;
        }

        public String getAttr_list() {
            return attr_list;
        }

        public void setAttr_list(String attr_list) {
            this.attr_list = attr_list;
        }

        public String getFreight_template_id() {
            return freight_template_id;
        }

        public void setFreight_template_id(String freight_template_id) {
            this.freight_template_id = freight_template_id;
        }

        public String getFreight_memo() {
            return freight_memo;
        }

        public void setFreight_memo(String freight_memo) {
            this.freight_memo = freight_memo;
        }

        public String getTax_note() {
            return tax_note;
        }

        public void setTax_note(String tax_note) {
            this.tax_note = tax_note;
        }

        public String getFrom_type() {
            return from_type;
        }

        public void setFrom_type(String from_type) {
            this.from_type = from_type;
        }

        public String getCopy_from() {
            return copy_from;
        }

        public void setCopy_from(String copy_from) {
            this.copy_from = copy_from;
        }

        public String getMax_price() {
            return max_price;
        }

        public void setMax_price(String max_price) {
            this.max_price = max_price;
        }

        public int getTotal_storage() {
            return total_storage;
        }

        /**
         * Accepts any int, negatives included; no range check is made.
         */
        public void setTotal_storage(int total_storage) {
            this.total_storage = total_storage;
        }
    }
}
