/*
 * Holds a search result: a state and info string plus a list of shops. Each shop carries its id,
 * name, category ids and names, logo, goods count and a nested list of product entries. Most
 * fields are public and also have getters and setters, so code can reach them either way with the
 * same effect. The outer state and info have no accessors and are used only as fields.
 */
package com.sylarix.merchant.bean.shop;

import java.util.List;

public class SearchShopBean {

    /**
     * state is a String here, unlike the int state in other beans of this document, so comparisons
     * must be made on text using equals.
     */
    public String state;
    public String info;

    /**
     * The field name starts with capitals, so its accessors are getOVShopList and setOVShopList.
     * The list is null until it is set.
     */
    public List<OVShopListBean> OVShopList;

    public List<OVShopListBean> getOVShopList() {
        return OVShopList;
    }

    public void setOVShopList(List<OVShopListBean> OVShopList) {
        this.OVShopList = OVShopList;
    }

    public static class OVShopListBean {
        public int store_id;
        public String store_name;
        /**
         * gc_ids and gc_names are single strings, not lists, so splitting them into separate
         * categories is left to the caller.
         */
        public String gc_ids;
        public String gc_names;
        public String store_logo;
        public int goods_amount;

        public List<OvproductListBean> ovproductList;

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getGc_ids() {
            return gc_ids;
        }

        public void setGc_ids(String gc_ids) {
            this.gc_ids = gc_ids;
        }

        public String getGc_names() {
            return gc_names;
        }

        public void setGc_names(String gc_names) {
            this.gc_names = gc_names;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public void setStore_logo(String store_logo) {
            this.store_logo = store_logo;
        }

        public int getGoods_amount() {
            return goods_amount;
        }

        public void setGoods_amount(int goods_amount) {
            this.goods_amount = goods_amount;
        }

        public List<OvproductListBean> getOvproductList() {
            return ovproductList;
        }

        public void setOvproductList(List<OvproductListBean> ovproductList) {
            this.ovproductList = ovproductList;
        }

        public static class OvproductListBean {
            public int goods_id;
            public String goods_img;
            /**
             * The price is held as a double and so carries binary floating-point rounding. For
             * example, adding 0.1 and 0.2 gives 0.30000000000000004.
             */
            public double goods_price;
            public int is_organic;
            public String goods_name;
            /**
             * goods_commonid sits beside goods_id, so each product entry carries two separate
             * integer ids. An unset id reads as 0.
             */
            public int goods_commonid;

            public void setIs_organic(int is_organic) {
                this.is_organic = is_organic;
            }

            public int getIs_organic() {
                return is_organic;
            }

            public int getGoods_commonid() {
                return goods_commonid;
            }

            public void setGoods_commonid(int goods_commonid) {
                this.goods_commonid = goods_commonid;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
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

            public double getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(int goods_price) {
                this.goods_price = goods_price;
            }
        }
    }
}
