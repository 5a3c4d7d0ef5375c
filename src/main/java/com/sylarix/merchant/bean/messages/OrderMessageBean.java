/*
 * Holds the order message list. Each entry's int type gives the kind of message; shipping kinds
 * come with express_name and delivery_sn, review kinds with the score fields. Every other value is
 * text, including the scores, which must be parsed before use.
 */
package com.sylarix.merchant.bean.messages;

import java.util.List;

/**
 * 订单消息列表。type 为消息类型（1 管家发货，2 小C发货，3 服务中心点评，4 商品评价，5 服务单超时未处理），
 * state 为订单状态；add_time 为秒级时间戳文本。
 */
public class OrderMessageBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, unlike the other fields, so switch on it directly instead of comparing strings.
         */
        private int type;
        /**
         * Order state as text, separate from the message type.
         */
        private String state;
        /**
         * Multiply by 1000 for a millisecond time; for example 5 becomes 5000.
         */
        private String add_time;
        private String shop_id;
        private String order_shop_sn;
        private String goods_name;
        private String goods_img;
        /**
         * product_num and count are separate text fields; parse each before arithmetic.
         */
        private String product_num;
        private String count;

        /**
         * 商品评分，整数文本
         */
        private String goods_estimate;

        /**
         * 服务态度、物流、描述三项评分，整数文本，可能为空
         */
        private String attitude;
        /**
         * Parse each score with a fallback for empty text; for example "4" gives 4.
         */
        private String logistics;
        private String describe;
        /**
         * Carrier name and tracking number; kinds other than shipping may leave them null.
         */
        private String express_name;
        private String delivery_sn;

        /**
         * Returns the primitive type, which defaults to 0 if never set; 0 is not one of the listed
         * kinds.
         */
        public int getType() {
            return type;
        }

        public String getState() {
            return state;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getOrder_shop_sn() {
            return order_shop_sn;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getProduct_num() {
            return product_num;
        }

        public String getCount() {
            return count;
        }

        public String getGoods_estimate() {
            return goods_estimate;
        }

        public String getAttitude() {
            return attitude;
        }

        public String getLogistics() {
            return logistics;
        }

        public String getDescribe() {
            return describe;
        }

        public String getExpress_name() {
            return express_name;
        }

        public String getDelivery_sn() {
            return delivery_sn;
        }
    }
}
