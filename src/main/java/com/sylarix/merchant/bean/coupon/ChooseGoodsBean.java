/*
 * One page of shop goods offered when creating a coupon. The reply fills the goods fields, and the
 * phone keeps each row's tick in is_selected.
 */
package com.sylarix.merchant.bean.coupon;

import java.util.List;

/**
 * 创建优惠券时可选的本店商品（couponGoodsList 接口），每页 10 条。
 */
public class ChooseGoodsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One goods item; is_selected is the tick kept on the phone while choosing, not sent by the
     * server.
     */
    public static class DataBean {
        private String goods_commonid;
        private String goods_name;
        private String goods_img;
        private String goods_price;
        /**
         * Starts false for every parsed row, so each newly loaded page is unticked. Ticks live
         * only in the row objects already shown.
         */
        private boolean is_selected;

        public String getGoods_commonid() {
            return goods_commonid;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_price() {
            return goods_price;
        }

        /**
         * The accessors are named is_selected and set_selected, not isIs_selected or
         * setIs_selected.
         */
        public boolean is_selected() {
            return is_selected;
        }

        public void set_selected(boolean is_selected) {
            this.is_selected = is_selected;
        }
    }
}
