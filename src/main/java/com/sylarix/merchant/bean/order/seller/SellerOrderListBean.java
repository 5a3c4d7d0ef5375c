/*
 * Models one page of orders shared by the seller's shop orders and the buyer's purchase orders.
 * Each order carries its state, store and party names, chat accounts, amounts and comment status,
 * plus its goods lines. The list screen reads the order for headers and buttons and the goods
 * lines for rows. All fields are read-only text that starts as null, so each code is compared as a
 * string and each amount is parsed before any sum.
 */
package com.sylarix.merchant.bean.order.seller;

import java.util.List;

/**
 * 订单列表（我卖的店铺订单与我买的采购单共用），按页。
 */
public class SellerOrderListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null or empty when the page has no orders; paging code should treat both as no more
         * data.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One order. state_str is the order state ("2" and "3" show the cancel reason); coupon_id is
         * empty or "0" when no coupon was used. Amounts are decimal text.
         */
        public static class ListBean {
            private String order_shop_sn;
            private String state_str;
            private String store_id;
            private String store_name;
            private String distributor_name;
            private String nickname;
            private String remark;
            private String cancel_reason;
            /**
             * Given ready-made as text; it is not summed from order_detail_list here.
             */
            private String total_product_num;
            /**
             * Decimal text, so a total needs BigDecimal or a parse, and an empty value fails to
             * parse.
             */
            private String calculate_total_amount;
            private String delivery_total_fee;
            /**
             * Any test for "coupon used" must reject null, "" and "0" together; an emptiness check
             * alone treats "0" as a coupon.
             */
            private String coupon_id;
            private String is_ccb;

            /**
             * 用户 id，聊天时作为对方账号
             */
            private String uid;

            /**
             * 店铺的聊天账号
             */
            private String shop_uid;

            /**
             * 评论状态：0 未评论，1 已评论，2 已追评
             */
            private String comments_status;
            /**
             * Can be null or empty while the order fields are set, so code that reads the first
             * line must check the size first.
             */
            private List<OrderDetailListBean> order_detail_list;

            public String getOrder_shop_sn() {
                return order_shop_sn;
            }

            public String getState_str() {
                return state_str;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getDistributor_name() {
                return distributor_name;
            }

            public String getNickname() {
                return nickname;
            }

            public String getRemark() {
                return remark;
            }

            public String getCancel_reason() {
                return cancel_reason;
            }

            public String getTotal_product_num() {
                return total_product_num;
            }

            public String getCalculate_total_amount() {
                return calculate_total_amount;
            }

            public String getDelivery_total_fee() {
                return delivery_total_fee;
            }

            public String getCoupon_id() {
                return coupon_id;
            }

            public String getIs_ccb() {
                return is_ccb;
            }

            public String getUid() {
                return uid;
            }

            public String getShop_uid() {
                return shop_uid;
            }

            public String getComments_status() {
                return comments_status;
            }

            public List<OrderDetailListBean> getOrder_detail_list() {
                return order_detail_list;
            }

            /**
             * One goods line; delivery_type "3" needs no logistics; product_state "1" and is_del "0"
             * mean it can still be bought.
             */
            public static class OrderDetailListBean {
                /**
                 * Text id kept per line, so the same goods can be found again from the order for a
                 * repeat purchase.
                 */
                private String goods_id;
                private String goods_name;
                private String goods_img;
                private String goods_spec;
                private String product_num;
                private String product_price;
                private String delivery_type;
                /**
                 * Both conditions must hold: product_state "1" with is_del "1" is not buyable, and
                 * neither is product_state "0" with is_del "0".
                 */
                private String product_state;
                private String is_del;

                public String getGoods_id() {
                    return goods_id;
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

                public String getDelivery_type() {
                    return delivery_type;
                }

                public String getProduct_state() {
                    return product_state;
                }

                public String getIs_del() {
                    return is_del;
                }
            }
        }
    }
}
