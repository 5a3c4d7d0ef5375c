/*
 * Holds the data for one goods detail view as mutable fields: a common info block, a store block,
 * a list of per-item entries, and a few top-level values (an int state, an info string, a uid
 * string and a boolean flag). Each per-item entry nests two lists of amount/price pairs that share
 * one type, WholesalePriceBean. No method computes anything; getters return what setters stored.
 * Object and String fields start null, the int starts at 0 and the boolean at false. Reaching deep
 * values means walking several getters, any of which may return null.
 */
package com.sylarix.merchant.bean.navigate;

import java.util.List;

//商品详情接口
public class GoodsInfoBean {

    /**
     * goods_common_info and goods_store are each null until set. Their getters return the stored
     * objects themselves, so setting a field on the result changes this bean.
     */
    private GoodsCommonInfoBean goods_common_info;
    private GoodsStoreBean goods_store;
    /**
     * The top-level state is an int, while GoodsCommonInfoBean has its own String state. The two
     * are separate fields, and setting one never changes the other.
     */
    private int state;
    private String info;
    /**
     * This uid and GoodsStoreBean.uid are separate fields, and nothing keeps them equal.
     */
    private String uid;
    /**
     * getGoods_info_all returns the stored list itself. It is null until set and may be empty, so
     * callers must check its size before reading an element by index.
     */
    private List<GoodsInfoAllBean> goods_info_all;
    /**
     * A primitive boolean, so it is never null and reads false until setIs_microshoper(true) is
     * called.
     */
    private boolean is_microshoper;

    /**
     * Returns the flag as last set. It is the only getter here named without a get or is prefix,
     * using the field's exact name instead, which matters to anything that finds accessors by
     * name.
     */
    public boolean is_microshoper() {
        return is_microshoper;
    }

    public void setIs_microshoper(boolean is_microshoper) {
        this.is_microshoper = is_microshoper;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<GoodsInfoAllBean> getGoods_info_all() {
        return goods_info_all;
    }

    public void setGoods_info_all(List<GoodsInfoAllBean> goods_info_all) {
        this.goods_info_all = goods_info_all;
    }

    /**
     * Static nested block in which every value is a String, including counts and prices such as
     * page_view, goods_sale and price_lowest. Any arithmetic on them needs parsing by the caller.
     */
    public static class GoodsCommonInfoBean {

        private String goods_commonid;
        private String store_id;
        private String class_id;
        private String class_name;
        private String goods_img;
        private String is_recommend;
        private String goods_sn;
        /**
         * price_lowest and id_lowest are stored independently. Nothing here derives either one
         * from the entries in goods_info_all, so each keeps whatever its setter last received.
         */
        private String price_lowest;
        private String page_view;
        private String goods_sale;
        /**
         * goods_sale and base_goods_sale are separate strings, and no sum or difference between
         * them is computed here.
         */
        private String base_goods_sale;
        /**
         * The only list in this block. getGoods_banner returns this same list, so changes made
         * through it are seen by every holder of this bean.
         */
        private List<String> goods_banner;
        private String id_lowest;
        private String default_delivery_fee;
        private String goods_description;
        private String shipping_area_name;
        private String state;
        private String goods_name;
        private String area_name;
        /**
         * This store_type is distinct from GoodsStoreBean.store_type. The two can disagree, since
         * nothing copies one into the other.
         */
        private String store_type;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getBase_goods_sale() {
            return base_goods_sale;
        }

        public void setBase_goods_sale(String base_goods_sale) {
            this.base_goods_sale = base_goods_sale;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getShipping_area_name() {
            return shipping_area_name;
        }

        public void setShipping_area_name(String shipping_area_name) {
            this.shipping_area_name = shipping_area_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getGoods_description() {
            return goods_description;
        }

        public void setGoods_description(String goods_description) {
            this.goods_description = goods_description;
        }

        public String getDefault_delivery_fee() {
            return default_delivery_fee;
        }

        public void setDefault_delivery_fee(String default_delivery_fee) {
            this.default_delivery_fee = default_delivery_fee;
        }

        public String getId_lowest() {
            return id_lowest;
        }

        public void setId_lowest(String id_lowest) {
            this.id_lowest = id_lowest;
        }

        public List<String> getGoods_banner() {
            return goods_banner;
        }

        public void setGoods_banner(List<String> goods_banner) {
            this.goods_banner = goods_banner;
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

        public String getPrice_lowest() {
            return price_lowest;
        }

        public void setPrice_lowest(String price_lowest) {
            this.price_lowest = price_lowest;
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

        public String getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(String is_recommend) {
            this.is_recommend = is_recommend;
        }
    }

    /**
     * Describes the store as a flat set of String fields, each with a getter and setter that pass
     * the value through unchanged. It holds no reference back to the goods blocks.
     */
    public static class GoodsStoreBean {
        private String uid;
        private String store_id;
        private String store_name;
        private String store_logo;
        private String marjors;
        private String open_time;
        private String store_banner;
        private String store_auth;
        private String name_auth;
        private String store_manager;
        private String store_address;
        private String manager_mobile;
        private String manager_mail;
        /**
         * gc_ids and gc_qualification are stored as one String each; no splitting or parsing
         * happens here.
         */
        private String gc_ids;
        private String gc_qualification;
        private String store_type;
        private String description;
        /**
         * goods_amount and total_sales are text, not counts. Parse them before comparing, because
         * string order puts "9" after "10".
         */
        private String goods_amount;
        private String total_sales;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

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

        public String getStore_logo() {
            return store_logo;
        }

        public void setStore_logo(String store_logo) {
            this.store_logo = store_logo;
        }

        public String getMarjors() {
            return marjors;
        }

        public void setMarjors(String marjors) {
            this.marjors = marjors;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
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

        public String getGc_ids() {
            return gc_ids;
        }

        public void setGc_ids(String gc_ids) {
            this.gc_ids = gc_ids;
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
    }

    /**
     * One entry per item under the goods, each with its own id, prices, stock and two lists of
     * amount/price pairs. Its goods_commonid is a separate copy and is not checked against
     * GoodsCommonInfoBean.goods_commonid.
     */
    public static class GoodsInfoAllBean {

        private String goods_id;
        private String goods_commonid;
        private String goods_name;
        /**
         * goods_price, market_price, microshop_price and profit are independent strings. profit is
         * not computed from the prices here, so updating a price leaves profit unchanged.
         */
        private String goods_price;
        /**
         * is_del is a String, and an entry keeps its place in goods_info_all whatever is_del
         * holds, since nothing here filters entries.
         */
        private String is_del;
        private String goods_serial;
        private String goods_description;
        private String goods_spec;
        private String dismin_amount;
        private String distribution_min;
        private String goods_img;
        /**
         * goods_storage is text. A check such as whether stock is above zero needs the caller to
         * parse it and to handle a null or non-numeric value.
         */
        private String goods_storage;
        private String market_price;
        /**
         * add_time is kept as text with no date parsing. Sorting entries by it as strings matches
         * time order only if every value has the same format.
         */
        private String add_time;
        private String goods_sort;
        /**
         * min_amount, dismin_amount and distribution_min are three separate strings with no
         * ordering or relation enforced between them.
         */
        private String min_amount;
        /**
         * original_state and goods_state are separate strings; nothing here moves a value from one
         * to the other.
         */
        private String original_state;
        private String goods_state;
        private String share_url;
        private String profit;
        private String microshop_price;
        /**
         * Both lists use WholesalePriceBean for their entries, so an amount/price pair has the
         * same shape in either. Each list is stored and returned as given, is null until set, and
         * keeps the entry order its setter received.
         */
        private List<WholesalePriceBean> distribution_price;
        private List<WholesalePriceBean> wholesale_price;

        public String getMicroshop_price() {
            return microshop_price;
        }

        public void setMicroshop_price(String microshop_price) {
            this.microshop_price = microshop_price;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public String getGoods_spec() {
            return goods_spec;
        }

        public void setGoods_spec(String goods_spec) {
            this.goods_spec = goods_spec;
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

        public void setGoods_storage(String goods_storage) {
            this.goods_storage = goods_storage;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMin_amount() {
            return min_amount;
        }

        public void setMin_amount(String min_amount) {
            this.min_amount = min_amount;
        }

        public String getOriginal_state() {
            return original_state;
        }

        public void setOriginal_state(String original_state) {
            this.original_state = original_state;
        }

        public String getGoods_state() {
            return goods_state;
        }

        public void setGoods_state(String goods_state) {
            this.goods_state = goods_state;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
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

        public String getGoods_serial() {
            return goods_serial;
        }

        public void setGoods_serial(String goods_serial) {
            this.goods_serial = goods_serial;
        }

        public String getGoods_description() {
            return goods_description;
        }

        public void setGoods_description(String goods_description) {
            this.goods_description = goods_description;
        }

        public String getDismin_amount() {
            return dismin_amount;
        }

        public void setDismin_amount(String dismin_amount) {
            this.dismin_amount = dismin_amount;
        }

        public String getDistribution_min() {
            return distribution_min;
        }

        public void setDistribution_min(String distribution_min) {
            this.distribution_min = distribution_min;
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

        /**
         * Returns the stored distribution list itself, not a copy, so adding an entry through the
         * result alters this bean.
         */
        public List<WholesalePriceBean> getDistribution_price() {
            return distribution_price;
        }

        public void setDistribution_price(List<WholesalePriceBean> distribution_price) {
            this.distribution_price = distribution_price;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getGoods_sort() {
            return goods_sort;
        }

        public void setGoods_sort(String goods_sort) {
            this.goods_sort = goods_sort;
        }

        /**
         * Like getDistribution_price, it returns the stored list rather than a copy, and null
         * until setWholesale_price is called.
         */
        public List<WholesalePriceBean> getWholesale_price() {
            return wholesale_price;
        }

        public void setWholesale_price(List<WholesalePriceBean> wholesale_price) {
            this.wholesale_price = wholesale_price;
        }

        /**
         * Holds one pair of Strings, amount and price. No method here searches these pairs for a
         * given quantity. A caller choosing a price for, say, 30 units must parse each amount,
         * compare it, and read the matching price itself.
         */
        public static class WholesalePriceBean {

            /**
             * amount and price are text, so "5" and "05" are different values to any string
             * comparison. Numeric use needs parsing first.
             */
            private String amount;
            private String price;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
