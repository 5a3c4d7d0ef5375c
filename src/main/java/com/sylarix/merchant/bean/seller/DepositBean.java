/*
 * Holds a deposit response made of an int state, an info string and a data object with the deposit
 * number, amount and state. At the top level only data has accessors, so state and info are read
 * as public fields.
 */
package com.sylarix.merchant.bean.seller;

/**
 * 支付保证金实体类
 */
public class DepositBean {
    public int state;
    public String info;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public String cash_deposit_num;
        public String cash_deposit_amount;
        /**
         * Because this is an int, it is 0 when never set, so 0 cannot tell a missing value from
         * one sent as 0. The number and amount are strings and are null when absent.
         */
        public int cash_deposit_state;

        public int getCash_deposit_state() {
            return cash_deposit_state;
        }

        public void setCash_deposit_state(int cash_deposit_state) {
            this.cash_deposit_state = cash_deposit_state;
        }

        public String getCash_deposit_amount() {
            return cash_deposit_amount;
        }

        public void setCash_deposit_amount(String cash_deposit_amount) {
            this.cash_deposit_amount = cash_deposit_amount;
        }

        public String getCash_deposit_num() {
            return cash_deposit_num;
        }

        public void setCash_deposit_num(String cash_deposit_num) {
            this.cash_deposit_num = cash_deposit_num;
        }
    }
}
