/*
 * Holds a goods list response: a background picture, a distributor id, state and info strings, and
 * a list of ListBean goods entries. Every field is public, so it can be read directly or through
 * accessors. Only state and info lack a getter and setter. Prices, counts and ids are all kept as
 * strings, so parsing is left to whoever reads them.
 */
package com.sylarix.merchant.bean.index;

import java.util.List;

public class IndexGoodsBean {


    public String background_picture;
    public String distributor_id;
    /**
     * Public with no accessor, so it can only be read or written directly on the field.
     */
    public String state;
    public String info;
    /**
     * getList returns this same list rather than a copy, and it stays null until it is assigned.
     */
    public List<ListBean> list;

    public String getBackground_picture() {
        return background_picture;
    }

    public void setBackground_picture(String background_picture) {
        this.background_picture = background_picture;
    }

    public String getDistributor_id() {
        return distributor_id;
    }

    public void setDistributor_id(String distributor_id) {
        this.distributor_id = distributor_id;
    }


    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One goods entry. Its eight string fields are public and each is mirrored by a plain getter
     * and setter, so nothing checks or converts values on the way in or out.
     */
    public static class ListBean {

        public String goods_name;
        public String sale_basic_num;
        public String goods_img;
        public String goods_id;
        /**
         * Stored as text, so no numeric format or range is enforced here.
         */
        public String wholesale_price;
        public String goods_commonid;
        public String goods_sum;
        /**
         * Read through getGoods_sum_lowest, which sits before the other accessors but behaves the
         * same way.
         */
        public String goods_sum_lowest;

        /**
         * Returns the field unchanged, including null when nothing was assigned.
         */
        public String getGoods_sum_lowest() {
            return goods_sum_lowest;
        }

        public void setGoods_sum_lowest(String goods_sum_lowest) {
            this.goods_sum_lowest = goods_sum_lowest;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getSale_basic_num() {
            return sale_basic_num;
        }

        public void setSale_basic_num(String sale_basic_num) {
            this.sale_basic_num = sale_basic_num;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getWholesale_price() {
            return wholesale_price;
        }

        public void setWholesale_price(String wholesale_price) {
            this.wholesale_price = wholesale_price;
        }

        public String getGoods_commonid() {
            return goods_commonid;
        }

        public void setGoods_commonid(String goods_commonid) {
            this.goods_commonid = goods_commonid;
        }

        public String getGoods_sum() {
            return goods_sum;
        }

        public void setGoods_sum(String goods_sum) {
            this.goods_sum = goods_sum;
        }
    }
}
