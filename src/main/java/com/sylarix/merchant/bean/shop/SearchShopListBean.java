/*
 * Holds one shop entry from a store search: identity, logo, banner, two auth strings, category
 * ids, a total, the shop's goods categories and a list of Top3 product records. Every value except
 * AttrList.attr_id is a String, including counts, prices, times and flags, so numeric use needs
 * parsing by the caller. Each Top3 entry nests its own AttrList of id, name and value triples. The
 * outer class and Top3 both override toString to print all their fields, and nested lists are
 * rendered through the list's own toString.
 */
package com.sylarix.merchant.bean.shop;

import java.util.List;

/**
 * All fields are private and reached only through their getters and setters. Each of these stores
 * or returns the value with no copying or checks.
 */
public class SearchShopListBean {

    /**
     * store_id is a String here, while SearchShopBean.OVShopListBean.store_id is an int, so the
     * two cannot be compared without conversion.
     */
    private String store_id;
    private String store_name;
    private String store_logo;
    private String store_banner;
    private String store_auth;
    private String name_auth;
    /**
     * gc_ids is one string rather than a list, and the same categories also arrive in structured
     * form in goods_classes. Nothing here keeps the two in step.
     */
    private String gc_ids;
    /**
     * total is text, so using it as a count means parsing it first. Integer.parseInt throws
     * NumberFormatException on empty or non-numeric input.
     */
    private String total;
    /**
     * No initializer creates an empty list, so this field is null until it is set. Check for null
     * before iterating.
     */
    private List<GoodsClasss> goods_classes;
    /**
     * The setter accepts a list of any length, so the number of Top3 records is not limited to
     * three by anything here.
     */
    private List<Top3> top3;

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

    public String getGc_ids() {
        return gc_ids;
    }

    public void setGc_ids(String gc_ids) {
        this.gc_ids = gc_ids;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this bean.
     */
    public List<GoodsClasss> getGoods_classes() {
        return goods_classes;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setGoods_classes(List<GoodsClasss> goods_classes) {
        this.goods_classes = goods_classes;
    }

    public List<Top3> getTop3() {
        return top3;
    }

    public void setTop3(List<Top3> top3) {
        this.top3 = top3;
    }

    /**
     * Each scalar field is printed wrapped in single quotes, and the two lists print through
     * List.toString. GoodsClasss and AttrList do not override toString, so their elements appear
     * as class name and hash code in this output.
     */
    @Override
    public String toString() {
        return "SearchShopListBean{" +
                "store_id='" + store_id + '\'' +
                ", store_name='" + store_name + '\'' +
                ", store_logo='" + store_logo + '\'' +
                ", store_banner='" + store_banner + '\'' +
                ", store_auth='" + store_auth + '\'' +
                ", name_auth='" + name_auth + '\'' +
                ", gc_ids='" + gc_ids + '\'' +
                ", total='" + total + '\'' +
                ", goods_classes=" + goods_classes +
                ", top3=" + top3 +
                '}';
    }

    /**
     * A category pair of id and name, both strings. It has no toString override, so inside
     * SearchShopListBean.toString each element prints as class name and hash code.
     */
    public static class GoodsClasss{

        private String gc_id;
        private String gc_name;

        public String getGc_id() {
            return gc_id;
        }

        public void setGc_id(String gc_id) {
            this.gc_id = gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }

        public void setGc_name(String gc_name) {
            this.gc_name = gc_name;
        }
    }

    /**
     * A full product record: ids and names, price and sales as text, images, times, SEO text, a
     * description, two groups of three area ids with a name each, review state and flags, plus an
     * attribute list.
     */
    public static class Top3 {

        /**
         * goods_commonid is a String here but an int in SearchShopBean's product entry, so
         * matching the two needs conversion.
         */
        private String goods_commonid;

        private String store_type;
        private String goods_part;
        private String goods_sn;
        private String goods_name;
        /**
         * price_lowest is text, so sorting Top3 entries by it as strings orders them lexically:
         * "100" sorts before "20".
         */
        private String price_lowest;
        private String id_lowest;
        /**
         * page_view and goods_sale are counts stored as strings, so they must be parsed before
         * they can be summed or compared by size.
         */
        private String page_view;
        private String goods_sale;//销售量
        /**
         * Top3 repeats the store_id and store_name of its shop as its own fields. Nothing here
         * checks that they match the outer bean's values.
         */
        private String store_id;
        private String store_name;
        private String class_id;
        private String class_name;
        private String brand_id;
        private String goods_img;
        private String goods_banner;
        /**
         * add_time, update_time and recommend_time are raw strings, and this class does not parse
         * or check any date format.
         */
        private String add_time;
        private String update_time;
        private String seo_title;
        private String seo_keywords;
        private String seo_description;
        /**
         * goods_description and seo_description are separate texts, and setting one leaves the
         * other unchanged.
         */
        private String goods_description;
        /**
         * area_id1, area_id2 and area_id3 with area_name form one group, and the shipping_ fields
         * repeat the same shape. Each field is set on its own, so nothing keeps the ids and their
         * name in step.
         */
        private String area_id1;
        private String area_id2;
        private String area_id3;
        private String area_name;
        private String shipping_area_id1;
        private String shipping_area_id2;
        private String shipping_area_id3;
        private String shipping_area_name;
        /**
         * state, is_del and is_recommend are status values stored as strings. Test them with
         * equals, not ==, because two equal strings may be different objects.
         */
        private String state;
        private String reject_reason;
        private String is_del;
        private String is_recommend;
        private String recommend_time;

        /**
         * The attribute list is null until it is set. Its elements have no toString, so
         * Top3.toString shows them as class name and hash code.
         */
        private List<AttrList> attr_list;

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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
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

        public List<AttrList> getAttr_list() {
            return attr_list;
        }

        public void setAttr_list(List<AttrList> attr_list) {
            this.attr_list = attr_list;
        }

        /**
         * Prints all 35 string fields in declaration order, each wrapped in single quotes,
         * followed by attr_list. A field added to the class does not appear here until it is added
         * to this concatenation.
         */
        @Override
        public String toString() {
            return "Top3{" +
                    "goods_commonid='" + goods_commonid + '\'' +
                    ", store_type='" + store_type + '\'' +
                    ", goods_part='" + goods_part + '\'' +
                    ", goods_sn='" + goods_sn + '\'' +
                    ", goods_name='" + goods_name + '\'' +
                    ", price_lowest='" + price_lowest + '\'' +
                    ", id_lowest='" + id_lowest + '\'' +
                    ", page_view='" + page_view + '\'' +
                    ", goods_sale='" + goods_sale + '\'' +
                    ", store_id='" + store_id + '\'' +
                    ", store_name='" + store_name + '\'' +
                    ", class_id='" + class_id + '\'' +
                    ", class_name='" + class_name + '\'' +
                    ", brand_id='" + brand_id + '\'' +
                    ", goods_img='" + goods_img + '\'' +
                    ", goods_banner='" + goods_banner + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", update_time='" + update_time + '\'' +
                    ", seo_title='" + seo_title + '\'' +
                    ", seo_keywords='" + seo_keywords + '\'' +
                    ", seo_description='" + seo_description + '\'' +
                    ", goods_description='" + goods_description + '\'' +
                    ", area_id1='" + area_id1 + '\'' +
                    ", area_id2='" + area_id2 + '\'' +
                    ", area_id3='" + area_id3 + '\'' +
                    ", area_name='" + area_name + '\'' +
                    ", shipping_area_id1='" + shipping_area_id1 + '\'' +
                    ", shipping_area_id2='" + shipping_area_id2 + '\'' +
                    ", shipping_area_id3='" + shipping_area_id3 + '\'' +
                    ", shipping_area_name='" + shipping_area_name + '\'' +
                    ", state='" + state + '\'' +
                    ", reject_reason='" + reject_reason + '\'' +
                    ", is_del='" + is_del + '\'' +
                    ", is_recommend='" + is_recommend + '\'' +
                    ", recommend_time='" + recommend_time + '\'' +
                    ", attr_list=" + attr_list +
                    '}';
        }

        /**
         * An attribute triple of id, name and value. The id is an int, unlike every other id in
         * this file, which is a String, so an unset attr_id reads as 0, not null.
         */
        public static class AttrList {
            private int attr_id;
            private String attr_name;
            private String attr_value;

            public int getAttr_id() {
                return attr_id;
            }

            public void setAttr_id(int attr_id) {
                this.attr_id = attr_id;
            }

            public String getAttr_name() {
                return attr_name;
            }

            public void setAttr_name(String attr_name) {
                this.attr_name = attr_name;
            }

            public String getAttr_value() {
                return attr_value;
            }

            public void setAttr_value(String attr_value) {
                this.attr_value = attr_value;
            }
        }
    }
}
