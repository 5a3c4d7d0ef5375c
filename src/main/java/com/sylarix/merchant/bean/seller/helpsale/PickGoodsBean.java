/*
 * Holds one page of the shop's goods to pick for a batch help-sale setting. Each DataBean gives
 * the common id, name, image, lowest price and spec count. It also carries a local is_select mark,
 * so a pick lives on the row's own object.
 */
package com.sylarix.merchant.bean.seller.helpsale;

import java.util.List;

/**
 * One page of the shop's goods to pick for a batch help-sale setting.
 */
public class PickGoodsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String goods_commonid;
        private String goods_name;
        private String goods_img;
        private String goods_price;//最低价
        private String spec_count;
        /**
         * A String here, so compare it with "1".equals(...), while MyGoodsBean and ShopSaleBean
         * hold is_microshop as an int compared with ==.
         */
        private String is_microshop;//1 自销+代销，0 自销
        /**
         * Null on a new object, so "1".equals(getIs_select()) treats it as not picked, and
         * clearing a pick means setting any value other than "1".
         */
        private String is_select;//仅本地使用：1 已选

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

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getSpec_count() {
            return spec_count;
        }

        public String getIs_microshop() {
            return is_microshop;
        }

        public String getIs_select() {
            return is_select;
        }

        public void setIs_select(String is_select) {
            this.is_select = is_select;
        }
    }
}
