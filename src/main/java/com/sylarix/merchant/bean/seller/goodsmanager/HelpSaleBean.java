/*
 * Holds one reply for the help-sale screen. total gives the counts behind the two tabs, and data
 * gives the page of goods, each with its brokerage ratio and a nested spec list. The local
 * isSpecShow flag rides on each goods entry, so a row's show or hide state lives on that row's own
 * object.
 */
package com.sylarix.merchant.bean.seller.goodsmanager;

import java.util.List;

/**
 * One page of the shop's goods on the help-sale screen, with the counts of both tabs.
 */
public class HelpSaleBean {

    private TotalBean total;
    private List<DataBean> data;

    public TotalBean getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Both totals are strings, and Integer.parseInt throws NumberFormatException on null or
     * non-numeric text, so a missing count must be checked before parsing.
     */
    public static class TotalBean {

        private String total_0;//未设置总数
        private String total_1;//已设置总数

        public String getTotal_0() {
            return total_0;
        }

        public String getTotal_1() {
            return total_1;
        }
    }

    public static class DataBean {

        private String goods_id;
        private String goods_commonid;
        private String goods_name;
        private String goods_img;
        private String goods_sale;
        private String goods_price;
        private String goods_url;
        /**
         * A String, so test it with "1".equals(getClass_allow()), since == compares references and
         * can fail even for equal text.
         */
        private String class_allow;//1 可设置代销
        /**
         * Read as a fraction, so 0.15 is 15%. Because it is empty for self-sold goods, parsing it
         * needs a guard first.
         */
        private String brokerage_scale;//返佣比例，如 0.15；自销商品为空
        /**
         * A String here, while MyGoodsBean and ShopSaleBean hold spec_count as an int, so code
         * shared between these beans cannot read it the same way.
         */
        private String spec_count;
        private List<SpecBean> spec;
        /**
         * On a new object it is null, which is neither "0" nor "1", so a check written as
         * "1".equals(getIsSpecShow()) treats it as hidden.
         */
        private String isSpecShow;//仅本地使用：0 规格列表隐藏，1 显示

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

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_sale() {
            return goods_sale;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_url() {
            return goods_url;
        }

        public String getClass_allow() {
            return class_allow;
        }

        public String getBrokerage_scale() {
            return brokerage_scale;
        }

        public String getSpec_count() {
            return spec_count;
        }

        public List<SpecBean> getSpec() {
            return spec;
        }

        public String getIsSpecShow() {
            return isSpecShow;
        }

        public void setIsSpecShow(String isSpecShow) {
            this.isSpecShow = isSpecShow;
        }

        /**
         * Unlike MyGoodsBean's SpecBean, this one also carries a wholesale price next to the
         * selling price.
         */
        public static class SpecBean {

            private String goods_spec;
            private String goods_price;
            private String wholesale_price;
            private String goods_storage;

            public String getGoods_spec() {
                return goods_spec;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getWholesale_price() {
                return wholesale_price;
            }

            public String getGoods_storage() {
                return goods_storage;
            }
        }
    }
}
