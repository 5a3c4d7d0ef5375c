/*
 * Models one page of the buyer's orders as a three-level tree: the root's data holds a list of
 * orders, and each order holds its goods lines. The classes have only getters and no setters, so
 * every field, each list included, stays null unless it is filled from outside the class. A reader
 * walking data, then list, then order_detail_list must check each step for null.
 */
package com.sylarix.merchant.bean.order.buyer;

import java.util.List;

/**
 * 我买的订单列表（按页），每个订单带其商品行。
 */
public class BuyerOrderListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private List<OrderDetailListBean> order_detail_list;

            public List<OrderDetailListBean> getOrder_detail_list() {
                return order_detail_list;
            }

            public static class OrderDetailListBean {
                private String goods_name;
                private String goods_img;
                private String goods_spec;
                /**
                 * Quantity and price are text, so any sum or total needs parsing first, and a
                 * null, empty or non-numeric value fails at that step.
                 */
                private String product_num;
                private String product_price;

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
}
