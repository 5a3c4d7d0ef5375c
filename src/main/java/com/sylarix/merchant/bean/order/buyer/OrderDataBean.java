/*
 * Wraps the confirmation data of a single-product order in one data object. It carries the shop
 * and distributor names, the product with its quantity and price, the fees and discount, and the
 * payable and available amounts. Every value is a string with only a getter, and nothing here does
 * arithmetic. Any comparison, such as whether the available balance covers the payment, must parse
 * both values first and handle null or empty text.
 */
package com.sylarix.merchant.bean.order.buyer;

/**
 * 直接购买（不经购物车）时的订单确认数据。金额均为两位小数的文本。
 */
public class OrderDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * has_pay_pass tells whether a pay password is set; total_available_amount is the balance that
     * can pay the order.
     */
    public static class DataBean {
        private String shop_name;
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
        /**
         * Arrives as ready-made text and is not derived from the other amounts here.
         */
        private String total_available_amount;
        /**
         * Kept as text rather than a boolean, so callers compare it as a string, and a missing
         * field reads as null, not false.
         */
        private String has_pay_pass;

        public String getShop_name() {
            return shop_name;
        }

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
    }
}
