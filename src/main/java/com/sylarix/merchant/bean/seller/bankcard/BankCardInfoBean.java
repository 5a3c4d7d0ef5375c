/*
 * Carries one bank card's logo, name and card number as Strings, marked Serializable so instances
 * can pass through Java serialization, with a toString that lists all three fields.
 */
package com.sylarix.merchant.bean.seller.bankcard;

import java.io.Serializable;

public class BankCardInfoBean implements Serializable{
    private String bank_logo;
    private String bank_name;
    private String card_sn;

    public void setBank_logo(String bank_logo) {
        this.bank_logo = bank_logo;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setCard_sn(String card_sn) {
        this.card_sn = card_sn;
    }

    public String getCard_sn() {
        return card_sn;
    }

    public String getBank_logo() {
        return bank_logo;
    }

    public String getBank_name() {
        return bank_name;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, so an unset one prints as 'null'; a bank_name of
        // "Abc" gives bank_name='Abc'.
        return "BankCardInfoBean{" +
                "bank_logo='" + bank_logo + '\'' +
                ", bank_name='" + bank_name + '\'' +
                ", card_sn='" + card_sn + '\'' +
                '}';
    }
}
