/*
 * Holds a deposit result with public state and info fields and a nested data holder of two
 * Strings; only data and its two fields have accessors, so state and info are read and written
 * directly.
 */
package com.sylarix.merchant.bean.seller.balance;

public class DepositBean {

    /**
     * Primitive int, so it is 0 when never assigned.
     */
    public int state;
    public DataBean data;
    public String info;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean {

        public String fee_id;
        public String total_amount;

        public String getFee_id() {
            return fee_id;
        }

        public void setFee_id(String fee_id) {
            this.fee_id = fee_id;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }
    }
}
