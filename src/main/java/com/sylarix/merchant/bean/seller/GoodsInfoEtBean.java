/*
 * Holds a goods response made of a status envelope, one common-info record for the item and a list
 * of per-variant rows under goods_info_all. Each row also carries its own goods_commonid, which
 * can be matched against the id in the common record. Fields are public and also have getters and
 * setters that read and write the same storage, so a change made one way is seen the other way.
 * Most values are strings, so parsing and range checks are left to calling code.
 */
package com.sylarix.merchant.bean.seller;

import java.util.List;

public class GoodsInfoEtBean {

    /**
     * state is an int with no accessor here, and it reads 0 if never set. info is also read
     * directly as a field.
     */
    public int state;
    public String info;
    public GoodsCommonInfoBean goods_common_info;

    public GoodsCommonInfoBean getGoods_common_info() {
        return goods_common_info;
    }

    public void setGoods_common_info(GoodsCommonInfoBean goods_common_info) {
        this.goods_common_info = goods_common_info;
    }

    /**
     * This field is declared after its accessors. Java field order has no effect on access, so the
     * getter and setter above already work on it. The list is returned and stored by reference, so
     * edits through either route change the bean. It is null, not empty, when never set.
     */
    public List<GoodsInfoAllBean> goods_info_all;

    public List<GoodsInfoAllBean> getGoods_info_all() {
        return goods_info_all;
    }

    public void setGoods_info_all(List<GoodsInfoAllBean> goods_info_all) {
        this.goods_info_all = goods_info_all;
    }

    /**
     * Holds the fields shared by the whole item, as opposed to the per-variant data in
     * GoodsInfoAllBean.
     */
    public static class GoodsCommonInfoBean {
        public String goods_commonid;
        public String state;
        public String goods_sn;
        public String goods_name;
        public String class_id;
        public String class_name;
        /**
         * price_lowest and id_lowest are stored as given. Nothing here derives them from the rows
         * in goods_info_all, so they can disagree with those rows if only one side is updated.
         */
        public String price_lowest;
        public String goods_img;
        public String id_lowest;
        /**
         * The three area ids and the area name are separate fields. Setting one id changes neither
         * the name nor the other ids, so callers keep the four consistent.
         */
        public String area_id1;
        public String area_id2;
        public String area_id3;
        public String area_name;
        public String freight_template_id;
        public String freight_goods;
        public String freight_memo;
        public String tax_note;
        /**
         * is_microshop and is_section are ints, while is_organic and is_special are strings. Tests
         * on them therefore differ: compare the ints with numbers and the strings with equals, and
         * expect null rather than 0 for a missing string flag.
         */
        public int is_microshop;
        public String is_organic;
        public String is_special;
        public int is_section;
        /**
         * Like the prices, this is a string. Converting it to a number is up to the caller and
         * fails on null or non-numeric text.
         */
        public String brokerage_scale;
        /**
         * The shipping area fields mirror the area fields, with their own three ids and name. The
         * two groups are stored independently and nothing keeps them in step.
         */
        public String shipping_area_id1;
        public String shipping_area_id2;
        public String shipping_area_id3;
        public String shipping_area_name;
        /**
         * Both lists are stored as given, so the getters return these same list objects. A caller
         * that edits a returned list changes the bean.
         */
        public List<String> goods_banner;
        public List<String> goods_description;

        /**
         * This single string sits beside goods_description, which is a list, and its field is
         * declared below these accessors. The two are not linked: setting one leaves the other as
         * it was.
         */
        public String getGoods_description_json() {
            return goods_description_json;
        }

        public void setGoods_description_json(String goods_description_json) {
            this.goods_description_json = goods_description_json;
        }

        public String goods_description_json;

        public String getBrokerage_scale() {
            return brokerage_scale;
        }

        public void setBrokerage_scale(String brokerage_scale) {
            this.brokerage_scale = brokerage_scale;
        }

        public String getGoods_commonid() {
            return goods_commonid;
        }

        public void setGoods_commonid(String goods_commonid) {
            this.goods_commonid = goods_commonid;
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

        /**
         * The reject_reason field is declared after these accessors. Its getter returns null until
         * a value is set.
         */
        public String getReject_reason() {
            return reject_reason;
        }

        public void setReject_reason(String reject_reason) {
            this.reject_reason = reject_reason;
        }

        public String reject_reason;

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

        /**
         * Returns 0 when the value was never set, which looks the same as an explicit 0.
         */
        public int getIs_microshop() {
            return is_microshop;
        }

        public void setIs_microshop(int is_microshop) {
            this.is_microshop = is_microshop;
        }

        public String getIs_organic() {
            return is_organic;
        }

        public void setIs_organic(String is_organic) {
            this.is_organic = is_organic;
        }

        public String getIs_special() {
            return is_special;
        }

        public void setIs_special(String is_special) {
            this.is_special = is_special;
        }

        /**
         * As with is_microshop, a value that was never set reads as 0 here.
         */
        public int getIs_section() {
            return is_section;
        }

        public void setIs_section(int is_section) {
            this.is_section = is_section;
        }

        public List<String> getGoods_banner() {
            return goods_banner;
        }

        public void setGoods_banner(List<String> goods_banner) {
            this.goods_banner = goods_banner;
        }

        public List<String> getGoods_description() {
            return goods_description;
        }

        public void setGoods_description(List<String> goods_description) {
            this.goods_description = goods_description;
        }
    }

    /**
     * Holds one row per variant of the item, each with its own id, prices, stock and spec as
     * strings. goods_commonid in each row can be matched against the common record.
     */
    public static class GoodsInfoAllBean {
        public String goods_id;
        public String goods_price;
        /**
         * wholesale_price here is one string, whereas PublishGoodsInfoBean stores wholesale_price
         * as a list of amount and price pairs. Values cannot move between the two classes without
         * conversion.
         */
        public String wholesale_price;
        public String distribution_price;
        /**
         * goods_storage and amount are strings, so a missing value is null rather than 0 and must
         * be checked before parsing.
         */
        public String goods_storage;
        public String amount;
        public String market_price;

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getGoods_spec() {
            return goods_spec;
        }

        public void setGoods_spec(String goods_spec) {
            this.goods_spec = goods_spec;
        }

        /**
         * goods_spec and goods_commonid are declared below their accessors. The order of
         * declaration has no effect on how they are read or written.
         */
        public String goods_spec;

        public String getGoods_commonid() {
            return goods_commonid;
        }

        public void setGoods_commonid(String goods_commonid) {
            this.goods_commonid = goods_commonid;
        }

        public String goods_commonid;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getDistribution_price() {
            return distribution_price;
        }

        public void setDistribution_price(String distribution_price) {
            this.distribution_price = distribution_price;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getGoods_storage() {
            return goods_storage;
        }

        public void setGoods_storage(String goods_storage) {
            this.goods_storage = goods_storage;
        }

        public String getWholesale_price() {
            return wholesale_price;
        }

        public void setWholesale_price(String wholesale_price) {
            this.wholesale_price = wholesale_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }
    }

}
