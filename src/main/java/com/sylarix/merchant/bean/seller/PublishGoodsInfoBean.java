/*
 * Holds a goods response made of a status envelope, one common-info record and a list of
 * per-variant rows. Each row carries its own list of amount and price pairs. Unlike the other
 * beans here, every field is private, so all reads and writes go through the getters and setters.
 * Values are strings or lists throughout, and the top-level state is the only int. Lists are
 * stored and returned by reference and are null until set.
 */
package com.sylarix.merchant.bean.seller;

import java.util.List;

/**
 * 加载发布商品页面实体类
 */

public class PublishGoodsInfoBean {
    /**
     * Because this is an int, a missing state reads as 0 through getState(), the same as an
     * explicit 0.
     */
    private int state;
    private String info;
    /**
     * The common record and the rows are set independently of each other, and each is null until
     * set.
     */
    private GoodsCommonInfoBean goods_common_info;
    /**
     * Each entry describes one variant. The list keeps whatever order it was given, and nothing
     * here sorts it or removes duplicates.
     */
    private List<GoodsInfoAllBean> goods_info_all;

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Returns null rather than an empty list when no rows were set, so callers check for null
     * before iterating.
     */
    public List<GoodsInfoAllBean> getGoods_info_all() {
        return goods_info_all;
    }

    public void setGoods_info_all(List<GoodsInfoAllBean> goods_info_all) {
        this.goods_info_all = goods_info_all;
    }

    /**
     * Holds one row per variant. goods_commonid can be matched against the common record, and
     * goods_serial is a field of its own, separate from the common goods_sn.
     */
    public static class GoodsInfoAllBean {

        private String goods_id;
        private String goods_commonid;
        private String goods_serial;
        private String goods_spec;
        private String goods_price;
        private String goods_storage;
        /**
         * A list of amount and price pairs rather than the single string GoodsInfoEtBean uses for
         * wholesale_price. A row can therefore hold several pairs, or none if the list is empty or
         * null.
         */
        private List<WholesalePriceBean> wholesale_price;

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

        /**
         * Prices, stock and spec are returned exactly as the strings stored. Parsing a null or
         * non-numeric value fails, so callers check first.
         */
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

        /**
         * Returns the stored list itself, so callers that sort it or add to it change this row's
         * data.
         */
        public List<WholesalePriceBean> getWholesale_price() {
            return wholesale_price;
        }

        public void setWholesale_price(List<WholesalePriceBean> wholesale_price) {
            this.wholesale_price = wholesale_price;
        }

        /**
         * Each pair keeps amount and price as strings. Nothing here checks that they parse as
         * numbers or that the pairs are in any order.
         */
        public static class WholesalePriceBean {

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

    /**
     * Holds the common fields for the item. Compared with the common record in GoodsInfoEtBean, it
     * adds class_allow, refuse_reason and is_bond, and it lacks is_special, is_section,
     * brokerage_scale and goods_description_json. It also stores is_microshop as a string and
     * goods_description as a single string.
     */
    public static class GoodsCommonInfoBean {

        private String goods_commonid;
        private String state;
        private String goods_sn;
        private String goods_name;
        private String class_id;
        private String class_allow;
        private String class_name;
        /**
         * price_lowest and id_lowest are stored as given and are never derived from the rows. They
         * can disagree with goods_info_all if only one side is updated.
         */
        private String price_lowest;
        private String goods_img;
        private String id_lowest;
        /**
         * refuse_reason and reject_reason are two independent fields with their own accessors.
         * Setting one does not fill the other.
         */
        private String refuse_reason;
        private String area_id1;
        private String area_id2;
        private String area_id3;
        private String area_name;
        /**
         * is_bond and is_microshop are strings here, so flag checks use string comparison, and a
         * missing value is null rather than 0.
         */
        private String is_bond;
        private String is_microshop;
        /**
         * Each area group has three ids and a name as separate fields. Setting an id does not
         * change the name, so callers update all four together.
         */
        private String shipping_area_id1;
        private String shipping_area_id2;
        private String shipping_area_id3;
        private String shipping_area_name;
        private String freight_template_id;
        private String reject_reason;
        private String freight_goods;
        private String freight_memo;
        private String tax_note;
        private String is_organic;
        /**
         * This is a single string here, whereas GoodsInfoEtBean keeps goods_description as a list
         * of strings, so data moved between the two needs conversion.
         */
        private String goods_description;
        /**
         * The banner list is kept by reference, and getGoods_banner returns it directly.
         */
        private List<String> goods_banner;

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

        public String getRefuse_reason() {
            return refuse_reason;
        }

        public void setRefuse_reason(String refuse_reason) {
            this.refuse_reason = refuse_reason;
        }

        public String getClass_allow() {
            return class_allow;
        }

        public void setClass_allow(String class_allow) {
            this.class_allow = class_allow;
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

        public List<String> getGoods_banner() {
            return goods_banner;
        }

        public void setGoods_banner(List<String> goods_banner) {
            this.goods_banner = goods_banner;
        }

        /**
         * Here the setter comes before the getter. Both use the same private field, and the getter
         * returns null until a value is set.
         */
        public void setIs_organic(String is_organic) {
            this.is_organic = is_organic;
        }

        public String getIs_organic() {
            return is_organic;
        }
    }
}
