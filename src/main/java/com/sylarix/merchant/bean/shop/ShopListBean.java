/*
 * Wraps one page of goods entries under data. Each entry names its lowest-priced spec by id, so
 * opening an item must use lowest_goodsid, since this bean carries no other goods id.
 */
package com.sylarix.merchant.bean.shop;

import java.util.List;

/**
 * One page of goods on a shop's detail screen, each shown at its lowest-priced spec.
 */
public class ShopListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String goods_name;
        private String goods_img;
        /**
         * The price of that spec as text; nothing here parses it.
         */
        private String lowest_price;
        private String lowest_goodsid;//最低价规格的 goods_id

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getLowest_price() {
            return lowest_price;
        }

        public String getLowest_goodsid() {
            return lowest_goodsid;
        }
    }
}
