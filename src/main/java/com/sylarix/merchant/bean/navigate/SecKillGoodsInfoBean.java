/*
 * Models one seckill goods record in four parts: top-level state, uid and info values; a
 * GoodsCommonInfoBean with common goods data; a GoodsStoreBean for the store; and a list of
 * GoodsInfoAllBean entries, each with its own prices, stock and start, end and now times. Every
 * field is public. Every field except state and info also has a getter and setter, and those
 * accessors only read or assign. Code can therefore write the fields directly and bypass the
 * setters with the same effect. Nothing parses, validates or cross-checks values, so callers
 * interpret the raw strings.
 */
package com.sylarix.merchant.bean.navigate;

import java.util.List;

/**
 * 秒杀商品详情数据模型
 */

public class SecKillGoodsInfoBean {

    /**
     * The only int in the model, and it has no accessors, so it is read and written as a field.
     * GoodsCommonInfoBean has its own state field, but as a String, and this code never relates
     * the two.
     */
    public int state;
    public String uid;
    /**
     * Like state, info has no getter or setter, so it is reachable only as a public field.
     */
    public String info;
    public GoodsCommonInfoBean goods_common_info;
    public GoodsStoreBean goods_store;
    /**
     * Nothing here requires this list to be non-empty. Nothing requires its entries'
     * goods_commonid to equal goods_common_info's either.
     */
    public List<GoodsInfoAllBean> goods_info_all;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public GoodsCommonInfoBean getGoods_common_info() {
        return goods_common_info;
    }

    public void setGoods_common_info(GoodsCommonInfoBean goods_common_info) {
        this.goods_common_info = goods_common_info;
    }

    public GoodsStoreBean getGoods_store() {
        return goods_store;
    }

    public void setGoods_store(GoodsStoreBean goods_store) {
        this.goods_store = goods_store;
    }

    public List<GoodsInfoAllBean> getGoods_info_all() {
        return goods_info_all;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so edits made to that list afterward
     * are visible through this bean.
     */
    public void setGoods_info_all(List<GoodsInfoAllBean> goods_info_all) {
        this.goods_info_all = goods_info_all;
    }

    /**
     * Store details. Four fields sit above the accessors and the other fifteen sit below them at
     * the end of the class, which Java allows. Look in both places when adding or renaming a
     * field.
     */
    public static class GoodsStoreBean {
        public String store_name;
        public String store_banner;
        public String store_id;
        public String store_type;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        /**
         * store_logo is declared further down. A method body may refer to a field declared later
         * in the class.
         */
        public String getStore_logo() {
            return store_logo;
        }

        public void setStore_logo(String store_logo) {
            this.store_logo = store_logo;
        }

        public String getStore_banner() {
            return store_banner;
        }

        public void setStore_banner(String store_banner) {
            this.store_banner = store_banner;
        }

        public String getStore_auth() {
            return store_auth;
        }

        public void setStore_auth(String store_auth) {
            this.store_auth = store_auth;
        }

        public String getName_auth() {
            return name_auth;
        }

        public void setName_auth(String name_auth) {
            this.name_auth = name_auth;
        }

        public String getStore_manager() {
            return store_manager;
        }

        public void setStore_manager(String store_manager) {
            this.store_manager = store_manager;
        }

        public String getStore_address() {
            return store_address;
        }

        public void setStore_address(String store_address) {
            this.store_address = store_address;
        }

        /**
         * The contact values are stored exactly as given, with no format check.
         */
        public String getManager_mobile() {
            return manager_mobile;
        }

        public void setManager_mobile(String manager_mobile) {
            this.manager_mobile = manager_mobile;
        }

        public String getManager_mail() {
            return manager_mail;
        }

        public void setManager_mail(String manager_mail) {
            this.manager_mail = manager_mail;
        }

        /**
         * A single String. If it carries several ids, splitting them is the caller's job, since
         * nothing here does it.
         */
        public String getGc_ids() {
            return gc_ids;
        }

        public void setGc_ids(String gc_ids) {
            this.gc_ids = gc_ids;
        }

        /**
         * add_time and open_time are unparsed text, so their format is whatever the setter was
         * given.
         */
        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public String getGc_qualification() {
            return gc_qualification;
        }

        public void setGc_qualification(String gc_qualification) {
            this.gc_qualification = gc_qualification;
        }

        public String getStore_type() {
            return store_type;
        }

        public void setStore_type(String store_type) {
            this.store_type = store_type;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * goods_amount and total_sales are kept as strings, so parse them before doing arithmetic.
         * "9" + "1" concatenates to "91" rather than giving 10.
         */
        public String getGoods_amount() {
            return goods_amount;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }

        public String getTotal_sales() {
            return total_sales;
        }

        public void setTotal_sales(String total_sales) {
            this.total_sales = total_sales;
        }

        public String getMarjors() {
            return marjors;
        }

        public void setMarjors(String marjors) {
            this.marjors = marjors;
        }

        /**
         * Declared after the accessors that use them. Like the fields above, each starts null
         * until set.
         */
        public String store_logo;
        public String store_auth;
        public String name_auth;
        public String store_manager;
        public String store_address;
        public String manager_mobile;
        public String manager_mail;
        public String gc_ids;
        public String add_time;
        public String open_time;
        public String gc_qualification;
        public String description;
        public String goods_amount;
        public String total_sales;
        public String marjors;
    }

    /**
     * Common goods data. All thirty fields are public, and each has a getter and a setter below.
     */
    public static class GoodsCommonInfoBean {

        public String last_view_time;
        /**
         * base_goods_sale and goods_sale are separate strings, and no sum or difference of the two
         * is computed here.
         */
        public String base_goods_sale;
        public String goods_commonid;
        public String goods_sn;
        public String goods_name;
        public String store_id;
        public String store_type;
        public String class_id;
        public String goods_description;
        public String warehouse_id;
        public String estimated_shipping_time;
        public String show_channel;
        public String goods_img;
        public String shipping_area_name;
        public String area_name;
        public String default_delivery_fee;
        public String affiche;
        /**
         * As in the search row, price_lowest and id_lowest are independent values that nothing
         * keeps in step.
         */
        public String price_lowest;
        public String id_lowest;
        public String class_name;
        public String goods_sale;
        public String is_recommend;
        public String page_view;
        /**
         * Typed as Object, so it holds whatever the setter receives. Readers must check the
         * runtime type with instanceof before casting, or a wrong cast throws ClassCastException.
         */
        public Object attr_list;
        public String is_distribution;
        /**
         * A String, unlike the int state on the outer class, so any check against it is a string
         * comparison.
         */
        public String state;
        /**
         * A list of strings here, versus a single String in the search list row. It stays null
         * until set.
         */
        public List<String> goods_banner;
        /**
         * shipping_area_id3, freight_template_id and freight_goods are independent strings, and
         * none is looked up or resolved here.
         */
        public String shipping_area_id3;
        public String freight_template_id;
        public String freight_goods;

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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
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

        public String getPage_view() {
            return page_view;
        }

        public void setPage_view(String page_view) {
            this.page_view = page_view;
        }

        public String getLast_view_time() {
            return last_view_time;
        }

        public void setLast_view_time(String last_view_time) {
            this.last_view_time = last_view_time;
        }

        public String getGoods_sale() {
            return goods_sale;
        }

        public void setGoods_sale(String goods_sale) {
            this.goods_sale = goods_sale;
        }

        public String getBase_goods_sale() {
            return base_goods_sale;
        }

        public void setBase_goods_sale(String base_goods_sale) {
            this.base_goods_sale = base_goods_sale;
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

        public String getGoods_description() {
            return goods_description;
        }

        public void setGoods_description(String goods_description) {
            this.goods_description = goods_description;
        }

        public String getShipping_area_id3() {
            return shipping_area_id3;
        }

        public void setShipping_area_id3(String shipping_area_id3) {
            this.shipping_area_id3 = shipping_area_id3;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getFreight_template_id() {
            return freight_template_id;
        }

        public void setFreight_template_id(String freight_template_id) {
            this.freight_template_id = freight_template_id;
        }

        public String getFreight_goods() {
            return freight_goods;
        }

        public void setFreight_goods(String freight_goods) {
            this.freight_goods = freight_goods;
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

        public String getIs_distribution() {
            return is_distribution;
        }

        public void setIs_distribution(String is_distribution) {
            this.is_distribution = is_distribution;
        }

        public String getWarehouse_id() {
            return warehouse_id;
        }

        public void setWarehouse_id(String warehouse_id) {
            this.warehouse_id = warehouse_id;
        }

        public String getEstimated_shipping_time() {
            return estimated_shipping_time;
        }

        public void setEstimated_shipping_time(String estimated_shipping_time) {
            this.estimated_shipping_time = estimated_shipping_time;
        }

        public String getShow_channel() {
            return show_channel;
        }

        public void setShow_channel(String show_channel) {
            this.show_channel = show_channel;
        }

        public String getAffiche() {
            return affiche;
        }

        public void setAffiche(String affiche) {
            this.affiche = affiche;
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

        public String getDefault_delivery_fee() {
            return default_delivery_fee;
        }

        public void setDefault_delivery_fee(String default_delivery_fee) {
            this.default_delivery_fee = default_delivery_fee;
        }

        /**
         * Returns the stored Object unchanged, with no cast or conversion.
         */
        public Object getAttr_list() {
            return attr_list;
        }

        public void setAttr_list(Object attr_list) {
            this.attr_list = attr_list;
        }

        public List<String> getGoods_banner() {
            return goods_banner;
        }

        /**
         * Keeps the given list reference itself, so later edits to that list are shared with this
         * bean.
         */
        public void setGoods_banner(List<String> goods_banner) {
            this.goods_banner = goods_banner;
        }
    }

    /**
     * One priced entry. All nineteen fields are public Strings with accessors, so prices, stock
     * and times arrive as text.
     */
    public static class GoodsInfoAllBean {

        public String share_url;
        public String id;
        public String goods_id;
        public String goods_commonid;
        public String goods_serial;
        public String goods_img;
        public String goods_description;
        public String goods_name;
        /**
         * market_price and seckill_price are neither compared nor validated here. To show a
         * saving, parse both first: "59.00" minus "39.00" gives 20.00, whereas string comparison
         * ranks "100" below "59".
         */
        public String market_price;
        public String seckill_price;
        /**
         * Stock as text. A caller checking for sold-out stock must parse it, and must treat a null
         * value separately from zero.
         */
        public String goods_storage;
        public String goods_state;
        /**
         * seckill_scale and profit are raw text that no arithmetic here uses.
         */
        public String seckill_scale;
        public String profit;
        /**
         * now_time, start_time and end_time are three separate strings. Nothing here decides
         * whether an entry is before, inside or after its time range, so callers must parse all
         * three to a common form before comparing.
         */
        public String now_time;
        public String start_time;
        public String end_time;
        public String is_coupon;
        public String goods_spec;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getGoods_serial() {
            return goods_serial;
        }

        public void setGoods_serial(String goods_serial) {
            this.goods_serial = goods_serial;
        }

        public String getGoods_spec() {
            return goods_spec;
        }

        public void setGoods_spec(String goods_spec) {
            this.goods_spec = goods_spec;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_description() {
            return goods_description;
        }

        public void setGoods_description(String goods_description) {
            this.goods_description = goods_description;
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

        public String getSeckill_price() {
            return seckill_price;
        }

        public void setSeckill_price(String seckill_price) {
            this.seckill_price = seckill_price;
        }

        public String getGoods_state() {
            return goods_state;
        }

        public void setGoods_state(String goods_state) {
            this.goods_state = goods_state;
        }

        /**
         * Returns the stored value as given. It is not refreshed or computed from any clock here.
         */
        public String getNow_time() {
            return now_time;
        }

        public void setNow_time(String now_time) {
            this.now_time = now_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getSeckill_scale() {
            return seckill_scale;
        }

        public void setSeckill_scale(String seckill_scale) {
            this.seckill_scale = seckill_scale;
        }

        public String getShare_url() {
            return share_url;
        }

        /**
         * Stores the value as given. Nothing here builds or checks the link.
         */
        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getIs_coupon() {
            return is_coupon;
        }

        /**
         * is_coupon matches the same-named String in the search list row. Neither class converts
         * it to a boolean.
         */
        public void setIs_coupon(String is_coupon) {
            this.is_coupon = is_coupon;
        }
    }
}
