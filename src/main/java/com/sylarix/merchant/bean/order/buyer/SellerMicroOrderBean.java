/*
 * Groups distribution orders under one entry per buyer. Each entry carries a settlement state, a
 * total count and a total profit as text, plus the goods lines that make it up. The group totals
 * arrive ready-made and are not summed from order_list here, so a screen shows them as given.
 * Nothing has a setter, and every list and field stays null unless filled from outside.
 */
package com.sylarix.merchant.bean.order.buyer;

import java.util.List;

/**
 * 微店 / 粉丝订单（分销佣金）：每组为一位买家的订单，total_profit 为总佣金，order_state "1" 为已结算。
 */
public class SellerMicroOrderBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Compared as text, so "1" and a number parsed from it are different checks; null means
         * the reply left it out.
         */
        private String order_state;
        private String total_num;
        private String total_profit;
        /**
         * May be null or empty even when the group totals are present; iterate only after
         * checking.
         */
        private List<OrderListBean> order_list;

        public String getOrder_state() {
            return order_state;
        }

        public String getTotal_num() {
            return total_num;
        }

        public String getTotal_profit() {
            return total_profit;
        }

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        /**
         * One goods line; create_at is Unix seconds as text and profit the expected commission.
         */
        public static class OrderListBean {
            private String nickname;
            /**
             * To show it, parse it as a long and multiply by 1000 before building a
             * java.util.Date, which counts milliseconds: "1700000000" becomes 1700000000000.
             */
            private String create_at;
            private String order_goods_name;
            private String order_goods_img;
            private String order_goods_spec;
            private String product_price;
            private String product_num;
            /**
             * Text amount that stays separate from product_price and product_num; it is not
             * computed from them here.
             */
            private String profit;

            public String getNickname() {
                return nickname;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getOrder_goods_name() {
                return order_goods_name;
            }

            public String getOrder_goods_img() {
                return order_goods_img;
            }

            public String getOrder_goods_spec() {
                return order_goods_spec;
            }

            public String getProduct_price() {
                return product_price;
            }

            public String getProduct_num() {
                return product_num;
            }

            public String getProfit() {
                return profit;
            }
        }
    }
}
