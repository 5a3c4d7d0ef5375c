/*
 * Holds the reply shown before a withdrawal is confirmed: one DataBean under data carries the
 * amounts and the payout account, all as strings. Nothing here parses or checks the amounts, so a
 * caller that needs arithmetic must parse them and handle null or malformed text itself.
 */
package com.sylarix.merchant.bean.seller.withdraw;

/**
 * What a withdrawal will pay out, and to which account, shown before the user confirms it.
 */
public class WithdrawConfirmBean {

    /**
     * Null until it is set or filled from a reply, so check it before reading any field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String mobile;//接收验证码的手机号
        /**
         * Stored as text like the other money fields. This class derives none of amount,
         * service_amount and real_amount from the others, so they are shown exactly as received.
         */
        private String amount;
        private String service_amount;//手续费
        private String real_amount;//实际到账
        /**
         * bank_logo, bank_name and card_name have getters but no setters, so code outside this
         * class can only read them.
         */
        private String bank_logo;
        private String bank_name;
        private String card_name;//支付宝真实姓名
        private String card_sn;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getService_amount() {
            return service_amount;
        }

        public void setService_amount(String service_amount) {
            this.service_amount = service_amount;
        }

        public String getReal_amount() {
            return real_amount;
        }

        public void setReal_amount(String real_amount) {
            this.real_amount = real_amount;
        }

        public String getBank_logo() {
            return bank_logo;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getCard_sn() {
            return card_sn;
        }

        public void setCard_sn(String card_sn) {
            this.card_sn = card_sn;
        }
    }
}
