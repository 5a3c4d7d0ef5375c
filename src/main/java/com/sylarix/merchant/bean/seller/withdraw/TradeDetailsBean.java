/*
 * Holds one page of trade details for the balance or reward lists. Each DataBean is one entry with
 * its title, type, state, direction, amount and time. It also has order, card, fee and memo fields
 * that only some entries fill. Every value is a string, so numbers and times need parsing before
 * use.
 */
package com.sylarix.merchant.bean.seller.withdraw;

import java.util.List;

/**
 * One page of balance or reward trade details.
 */
public class TradeDetailsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        /**
         * Only type "1" is said to carry order_shop_sn, so for other types getOrder_shop_sn may
         * return null.
         */
        private String type;//1 订单收入，有 order_shop_sn
        private String state;
        /**
         * The sign comes from direction: direction "1" with amount "30.00" reads as +30.00, and
         * "2" with the same amount reads as -30.00. A null direction is not "1", so it also counts
         * as an expense.
         */
        private String direction;//1 收入(+)，其他为支出(-)
        private String amount;
        /**
         * Java's Date and System.currentTimeMillis use milliseconds, so multiply by 1000 first:
         * 3600 seconds become 3600000 ms.
         */
        private String add_time;//秒
        private String order_shop_sn;
        private String detail_sn;
        private String card_id;
        private String card_sn;
        /**
         * Like amount, these are strings, so comparing or adding them needs parsing, and a null
         * value makes Double.parseDouble throw.
         */
        private String service_amount;
        private String real_amount;
        /**
         * The memo and reason texts may be null on entries that lack them, so guard before showing
         * or measuring them.
         */
        private String verify_memo;
        private String financial_memo;
        private String reject_reason;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getDirection() {
            return direction;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getOrder_shop_sn() {
            return order_shop_sn;
        }

        public String getDetail_sn() {
            return detail_sn;
        }

        public void setDetail_sn(String detail_sn) {
            this.detail_sn = detail_sn;
        }

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public String getCard_sn() {
            return card_sn;
        }

        public void setCard_sn(String card_sn) {
            this.card_sn = card_sn;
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

        public String getVerify_memo() {
            return verify_memo;
        }

        public void setVerify_memo(String verify_memo) {
            this.verify_memo = verify_memo;
        }

        public String getFinancial_memo() {
            return financial_memo;
        }

        public void setFinancial_memo(String financial_memo) {
            this.financial_memo = financial_memo;
        }

        public String getReject_reason() {
            return reject_reason;
        }

        public void setReject_reason(String reject_reason) {
            this.reject_reason = reject_reason;
        }
    }
}
