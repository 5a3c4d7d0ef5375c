/*
 * Holds the detail of one order the user bought: totals at the top level, order facts in one
 * nested info object and the goods lines in a list. A screen reads info for state, payment,
 * delivery and times, and order_list for the rows. Every value is text, so amounts and times must
 * be parsed before any arithmetic or comparison.
 */
package com.sylarix.merchant.bean.order.buyer;

import java.util.List;

/**
 * 我买的订单（采购单）详情：金额、订单信息与商品行。金额均为两位小数的文本，时间为秒级时间戳文本。
 */
public class BuyerOrderDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 实付金额（含运费）
         */
        private String shop_amount;
        /**
         * Freight alone; shop_amount already includes it, so do not add it again for the total.
         * For example, shop_amount "110.00" with fee "10.00" means 100.00 of the paid amount is
         * not freight.
         */
        private String shop_delivery_fee;
        /**
         * Discount amount as two-decimal text, shown as received.
         */
        private String discount_amount;
        /**
         * One object holding order-level facts; guard it for null before use.
         */
        private InfoBean info;
        /**
         * Goods rows of the order; each row has its own delivery_type and state, separate from the
         * order's own fields.
         */
        private List<OrderListBean> order_list;

        public String getShop_amount() {
            return shop_amount;
        }

        public String getShop_delivery_fee() {
            return shop_delivery_fee;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public InfoBean getInfo() {
            return info;
        }

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        /**
         * order_state drives the buttons shown; pay_type "0" Alipay, "1" WeChat, "2" CCB, "3" balance,
         * "4" points; delivery_type "3" is self pickup.
         */
        public static class InfoBean {
            private String order_shop_sn;
            /**
             * Text, so compare it as a string when choosing which buttons to show.
             */
            private String order_state;
            private String store_id;
            private String store_name;
            private String nickname;
            private String receiver_name;
            private String receiver_mobile;
            private String address_info;
            private String delivery_type;
            /**
             * Item count for the whole order, separate from each row's product_num.
             */
            private String product_num;
            private String integral;
            private String remark;
            /**
             * Reason text for a cancelled order; it may be null for other orders.
             */
            private String cancel_reason;
            /**
             * Text, so compare it with "0" to "4" as strings.
             */
            private String pay_type;
            /**
             * create_at, payment_time, send_time and finish_time are second timestamps that may be
             * empty for steps not reached yet, so parse with a fallback and multiply by 1000 for
             * milliseconds; for example 3 becomes 3000.
             */
            private String create_at;
            private String payment_time;
            private String send_time;
            private String finish_time;

            public String getOrder_shop_sn() {
                return order_shop_sn;
            }

            public String getOrder_state() {
                return order_state;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getNickname() {
                return nickname;
            }

            public String getReceiver_name() {
                return receiver_name;
            }

            public String getReceiver_mobile() {
                return receiver_mobile;
            }

            public String getAddress_info() {
                return address_info;
            }

            public String getDelivery_type() {
                return delivery_type;
            }

            public String getProduct_num() {
                return product_num;
            }

            public String getIntegral() {
                return integral;
            }

            public String getRemark() {
                return remark;
            }

            public String getCancel_reason() {
                return cancel_reason;
            }

            public String getPay_type() {
                return pay_type;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getPayment_time() {
                return payment_time;
            }

            public String getSend_time() {
                return send_time;
            }

            public String getFinish_time() {
                return finish_time;
            }
        }

        /**
         * One goods line of the order; delivery_type "2" means freight to be agreed; product_state "1"
         * and is_del "0" mean it can still be bought.
         */
        public static class OrderListBean {
            private String goods_id;
            private String goods_name;
            private String goods_img;
            /**
             * The spec is one text value, shown as is.
             */
            private String goods_spec;
            private String product_num;
            private String product_price;
            /**
             * Row-level and separate from the order-level delivery_type of the same name, whose
             * values mean different things: "3" there is self pickup, "2" here is freight to be
             * agreed.
             */
            private String delivery_type;
            /**
             * Both checks are needed: product_state "1" with is_del "1" still means the goods
             * cannot be bought again.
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

            /**
             * Text, so parse it before any arithmetic.
             */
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
