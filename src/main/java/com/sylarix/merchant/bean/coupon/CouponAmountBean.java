/*
 * Models a response that wraps a status code, a message and one nested data object with account
 * and order amounts. The outer class has plain getters and setters. The nested DataBean keeps
 * every value as a String and has only getters for total_available_amount, cash_amount,
 * has_pay_pass and user_coupon_id, so those fields can be filled only by code inside these classes
 * or by reflection.
 */
package com.sylarix.merchant.bean.coupon;

public class CouponAmountBean {

    /**
     * state : 1
     * data : {"total_available_amount":"1327.79","cash_amount":"1000.00","has_pay_pass":0}
     * info :
     */

    private int state;
    /**
     * Stays null until set, so check it before chaining calls such as getData().getCash_amount().
     */
    private DataBean data;
    private String info;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Static, so it can be created without an enclosing CouponAmountBean instance.
     */
    public static class DataBean {
        /**
         * total_available_amount : 1327.79
         * cash_amount : 1000.00
         * has_pay_pass : 0
         */

        private String total_available_amount;
        /**
         * Amounts are decimal text such as 1000.00 in the sample. Converting with new
         * BigDecimal(value) keeps both decimal places exact, where a double may not.
         */
        private String cash_amount;
        /**
         * The sample shows has_pay_pass as the number 0, but it is held as a String, so compare it
         * with "0" using equals, not as an int.
         */
        private String has_pay_pass;
        /**
         * The fields from here down are not in the sample above, and each stays null unless set.
         */
        private String total_amount;

        private String products_amount;
        private String shop_fee_total;
        private String discount_amount;

        public String getTotal_available_amount() {
            return total_available_amount;
        }

        public String getCash_amount() {
            return cash_amount;
        }

        public String getHas_pay_pass() {
            return has_pay_pass;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getProducts_amount() {
            return products_amount;
        }

        public void setProducts_amount(String products_amount) {
            this.products_amount = products_amount;
        }

        public String getShop_fee_total() {
            return shop_fee_total;
        }

        public void setShop_fee_total(String shop_fee_total) {
            this.shop_fee_total = shop_fee_total;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }


        private String user_coupon_id;

        public String getUser_coupon_id() {
            return user_coupon_id;
        }
    }
}
