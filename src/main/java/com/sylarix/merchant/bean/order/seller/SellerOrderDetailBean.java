/*
 * Models the full detail of one shop order under data. It holds the amounts, an info block with
 * the order's state, parties, receiver and timeline, and the list of goods lines. InfoBean drives
 * what the detail screen shows, and order_list fills the goods section. Amounts, codes and
 * timestamps are all strings with only getters, so any sum, comparison or date formatting must
 * parse them first. Every nested object and list may be null when the reply lacks it, so each must
 * be checked before it is read.
 */
package com.sylarix.merchant.bean.order.seller;

import java.util.List;

/**
 * 店铺订单（我卖的）详情：金额、订单信息与商品行。金额均为两位小数的文本，时间为秒级时间戳文本。
 */
public class SellerOrderDetailBean {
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
         * Three fee and discount values arrive side by side; nothing here relates them or checks
         * that they add up to shop_amount.
         */
        private String shop_delivery_fee;
        private String delivery_fee;
        private String discount_amount;
        /**
         * Null when the reply has no info block; every screen decision keyed on order_state then
         * has nothing to read.
         */
        private InfoBean info;
        /**
         * May be null or empty, independent of info.product_num, which is not recomputed from
         * these lines.
         */
        private List<OrderListBean> order_list;

        public String getShop_amount() {
            return shop_amount;
        }

        public String getShop_delivery_fee() {
            return shop_delivery_fee;
        }

        public String getDelivery_fee() {
            return delivery_fee;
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
         * order_state decides the buttons and sections shown, state_str the action of the bottom
         * button; shop_state "2" is an open shop; mic_amount is the distribution income; pay_type and
         * delivery_type as in the buyer's order detail.
         */
        public static class InfoBean {
            private String order_shop_sn;
            /**
             * Text code kept apart from state_str; the two are separate fields, so a check on one
             * says nothing about the other.
             */
            private String order_state;
            private String state_str;
            /**
             * Kept apart from store_id, so the buyer side and the shop side of the order can be
             * addressed separately.
             */
            private String uid;
            private String store_id;
            private String shop_state;
            private String distributor_name;
            private String nickname;
            private String receiver_name;
            private String receiver_mobile;
            private String address_info;
            private String delivery_type;
            /**
             * Order-level count given as text; it is not summed from order_list here.
             */
            private String product_num;
            private String remark;
            /**
             * Text that may be null when the order was not cancelled; show it only after checking.
             */
            private String cancel_reason;
            private String coupon_id;
            private String mic_amount;
            private String pay_type;
            /**
             * Seconds as text, like the three timestamps below; multiply by 1000 for
             * java.util.Date, so "60" becomes 60000 ms.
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

            public String getState_str() {
                return state_str;
            }

            public String getUid() {
                return uid;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getShop_state() {
                return shop_state;
            }

            public String getDistributor_name() {
                return distributor_name;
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

            public String getRemark() {
                return remark;
            }

            public String getCancel_reason() {
                return cancel_reason;
            }

            public String getCoupon_id() {
                return coupon_id;
            }

            public String getMic_amount() {
                return mic_amount;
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

        public static class OrderListBean {
            private String goods_name;
            private String goods_img;
            private String goods_spec;
            private String product_num;
            private String product_price;
            /**
             * A per-line value that can differ from the order-level delivery_type in InfoBean;
             * which one applies is decided by the caller.
             */
            private String delivery_type;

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
        }
    }
}
