/*
 * Holds the banks a card can be added for, as a list of DataBean entries each giving a bank id,
 * name and logo, and the chosen entry is passed on whole.
 */
package com.sylarix.merchant.bean.seller.bankcard;

import java.io.Serializable;
import java.util.List;

/**
 * The banks a card can be added for.
 */
public class BankListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One bank; Serializable so the chosen bank goes back in the "bank" extra.
     */
    public static class DataBean implements Serializable {

        /**
         * This id names a bank, while the field of the same name in BankCardListBean.DataBean
         * names a bound card.
         */
        private String id;//bank_id
        private String bank_name;
        private String bank_logo;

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
    }
}
