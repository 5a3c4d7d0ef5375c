/*
 * Plain mutable holder that groups several values: a status code, a message string, one nested
 * account record, one nested record of personal and amount details, and a list of bank card
 * entries whose element type comes from BankCardListBean. Every accessor reads or writes its field
 * directly with no checks. Any field can therefore be null until it is set, and callers must test
 * for that.
 */
package com.sylarix.merchant.bean.seller.withdraw;

import com.sylarix.merchant.bean.seller.bankcard.BankCardListBean;

import java.util.List;

public class WithdrawBean {

    private int state;
    /**
     * This is a single nested record, not a list, and it stays null when the value is absent.
     */
    private AliInfoBean ali_info;
    private RealInfoBean real_info;
    private String info;

    /**
     * The element type is the card entry class from the bank card list bean, so any change to
     * BankCardListBean.DataBean also changes this list's elements. The setter stores the given
     * list reference as it is, without copying.
     */
    private List<BankCardListBean.DataBean> cash_info;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public AliInfoBean getAli_info() {
        return ali_info;
    }

    public void setAli_info(AliInfoBean ali_info) {
        this.ali_info = ali_info;
    }

    public RealInfoBean getReal_info() {
        return real_info;
    }

    public void setReal_info(RealInfoBean real_info) {
        this.real_info = real_info;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<BankCardListBean.DataBean> getCash_info() {
        return cash_info;
    }

    public void setCash_info(List<BankCardListBean.DataBean> cash_info) {
        this.cash_info = cash_info;
    }

    public static class AliInfoBean {

        private String id;
        private String card_sn;
        private String card_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCard_sn() {
            return card_sn;
        }

        public void setCard_sn(String card_sn) {
            this.card_sn = card_sn;
        }

        public String getCard_name() {
            return card_name;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }
    }

    public static class RealInfoBean {

        private String real_name;
        private String real_mobile;
        /**
         * Amounts are kept as text, so any arithmetic or comparison on cash_amount or today_cash
         * has to parse them first. An empty or non-numeric value fails at that parsing step, not
         * here.
         */
        private String cash_amount;
        private String today_cash;

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getReal_mobile() {
            return real_mobile;
        }

        public void setReal_mobile(String real_mobile) {
            this.real_mobile = real_mobile;
        }

        public String getCash_amount() {
            return cash_amount;
        }

        public void setCash_amount(String cash_amount) {
            this.cash_amount = cash_amount;
        }

        public String getToday_cash() {
            return today_cash;
        }

        public void setToday_cash(String today_cash) {
            this.today_cash = today_cash;
        }
    }
}
