/*
 * Holds the user's bound bank cards as a list of DataBean entries reached through getData, each
 * giving a card's id, bank name, bank logo and card number as strings.
 */
package com.sylarix.merchant.bean.seller.bankcard;

import java.io.Serializable;
import java.util.List;

/**
 * The user's bound bank cards.
 */
public class BankCardListBean {

    /**
     * Null until setData is called or the field is filled some other way, so check it before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One bound card; Serializable so the chosen card goes back in the "bankcard_info" extra.
     */
    public static class DataBean implements Serializable {

        /**
         * Only DataBean is Serializable, not the outer list bean, so a single card can go into an
         * extra but the whole list cannot.
         */
        private String id;
        private String bank_name;
        private String bank_logo;
        private String card_sn;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_logo() {
            return bank_logo;
        }

        public String getCard_sn() {
            return card_sn;
        }

        public void setCard_sn(String card_sn) {
            this.card_sn = card_sn;
        }
    }
}
