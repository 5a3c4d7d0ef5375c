/*
 * Models the seller's micro-shop order list. A root flag tells whether a micro shop exists, and a
 * list of groups each holds totals and goods lines. The order serial and state are repeated on
 * every goods line instead of being held once per group. That is why a screen reads the state from
 * the first line, and why an empty order_list leaves no state to read. All values are read-only
 * text that starts as null.
 */
package com.sylarix.merchant.bean.order.seller;

import java.util.List;

/**
 * 微店订单列表。is_microshop 表示当前用户是否开了微店；每个订单的状态取自其第一条商品行。
 */
public class MicroShopOrderListBean {
    /**
     * Sits beside data rather than inside it, so it can be read even when data is null or empty.
     */
    private String is_microshop;
    private List<DataBean> data;

    public String getIs_microshop() {
        return is_microshop;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Group totals arrive as text and are never summed from order_list here.
         */
        private String total_num;
        private String total_amount;

        /**
         * 运费
         */
        private String total_fee;
        private List<OrderListBean> order_list;

        public String getTotal_num() {
            return total_num;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        public static class OrderListBean {
            private String order_shop_sn;
            /**
             * Repeated on each line of the order; only the first line's value is used for the
             * order's state, so later lines must not be relied on to differ.
             */
            private String order_state;
            private String self_order;
            private String goods_name;
            private String goods_img;
            private String goods_spec;
            private String product_num;
            private String product_price;

            public String getOrder_shop_sn() {
                return order_shop_sn;
            }

            public String getOrder_state() {
                return order_state;
            }

            public String getSelf_order() {
                return self_order;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_spec() {
                return goods_spec;
            }

            public String getProduct_num() {
                return product_num;
            }

            public String getProduct_price() {
                return product_price;
            }
        }
    }
}
