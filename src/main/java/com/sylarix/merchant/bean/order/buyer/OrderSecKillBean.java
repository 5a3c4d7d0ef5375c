/*
 * Wraps the confirmation data of a seckill order in one data object. It has the same fields as
 * OrderDataBean minus the shop name, plus is_coupon. The two classes share no code, so a field
 * added to one has to be added to the other by hand. All values are read-only strings that start
 * as null, and no amount is computed or checked here.
 */
package com.sylarix.merchant.bean.order.buyer;

/**
 * 秒杀商品下单时的订单确认数据。金额均为两位小数的文本；is_coupon 为 "1" 时有可用的优惠券。
 */
public class OrderSecKillBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String distributor_name;
        private String product_name;
        private String product_img;
        private String product_spec;
        private String product_num;
        private String current_price;
        private String delivery_fee;
        private String discount_amount;
        private String total_amount;
        private String total_pay_amount;
        private String total_available_amount;
        /**
         * Text, not a boolean, and null when the reply omits it.
         */
        private String has_pay_pass;
        /**
         * Text flag that is null when absent, so an equals check should be called on the constant,
         * as in "1".equals(value), to avoid a NullPointerException.
         */
        private String is_coupon;

        public String getDistributor_name() {
            return distributor_name;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_img() {
            return product_img;
        }

        public String getProduct_spec() {
            return product_spec;
        }

        public String getProduct_num() {
            return product_num;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public String getDelivery_fee() {
            return delivery_fee;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getTotal_pay_amount() {
            return total_pay_amount;
        }

        public String getTotal_available_amount() {
            return total_available_amount;
        }

        public String getHas_pay_pass() {
            return has_pay_pass;
        }

        public String getIs_coupon() {
            return is_coupon;
        }
    }
}
