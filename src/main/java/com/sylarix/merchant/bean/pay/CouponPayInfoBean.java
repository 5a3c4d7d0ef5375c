/*
 * Wraps the fee breakdown for a coupon settlement under one data object. Every field is text and
 * no amount is computed from another here.
 */
package com.sylarix.merchant.bean.pay;

/**
 * Settlement fee info for a shop paying with a coupon. All amounts are text, shown as they come.
 */
public class CouponPayInfoBean {

    /**
     * Starts as null; setData replaces the whole object rather than merging it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Only amount, type and coupon_id have setters, so these three can be changed after the
         * object is built and the rest stay as received.
         */
        private String amount;//应支付
        private String discount_amount;//优惠金额
        private String total_amount;//还需支付
        private String type;//0个人，1企业
        private String coupon_id;
        /**
         * Read-only text passed along as given.
         */
        private String fee_style;
        private String discount;//件折券折扣

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getFee_style() {
            return fee_style;
        }

        public String getDiscount() {
            return discount;
        }
    }
}
