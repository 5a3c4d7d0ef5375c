/*
 * Serializable holder for one result record, with every field a String: a status, two memo texts,
 * a detail number, a time, card number and card id, gross, fee and net amounts, and a reject
 * reason. It offers an empty constructor for filling the fields one by one, and a positional
 * constructor that sets them all at once. toString prints every field in single quotes.
 */
package com.sylarix.merchant.bean.seller.withdraw;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written through Java serialization. All fields are
 * Strings, which are serializable themselves.
 */
public class WithdrawResultBean implements Serializable{

    private String state;

    private String verify_memo;

    private String financial_memo;

    private String detail_sn;

    private String add_time;

    private String card_sn;

    /**
     * amount, service_amount and real_amount are separate strings. Nothing here computes
     * real_amount from amount and service_amount, so each value is reported exactly as it was set.
     */
    private String amount;

    private String service_amount;

    private String real_amount;

    private String card_id;

    private String reject_reason;

    /**
     * This no-argument constructor leaves every field null. It has to be declared alongside the
     * full constructor, because declaring any constructor removes Java's implicit default one.
     */
    public WithdrawResultBean(){

    }

    /**
     * Every argument is a String and the arguments are positional. Two swapped arguments at a call
     * site therefore compile without error and land in the wrong fields. Nulls are stored as
     * given.
     */
    public WithdrawResultBean(String state, String verify_memo, String financial_memo, String state1, String detail_sn, String add_time, String card_sn, String amount, String service_amount, String real_amount, String card_id, String reject_reason) {
        this.state = state;
        this.verify_memo = verify_memo;
        this.financial_memo = financial_memo;
        this.detail_sn = detail_sn;
        this.add_time = add_time;
        this.card_sn = card_sn;
        this.amount = amount;
        this.service_amount = service_amount;
        this.real_amount = real_amount;
        this.card_id = card_id;
        this.reject_reason = reject_reason;
    }


    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public String getDetail_sn() {
        return detail_sn;
    }

    public void setDetail_sn(String detail_sn) {
        this.detail_sn = detail_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getCard_sn() {
        return card_sn;
    }

    public void setCard_sn(String card_sn) {
        this.card_sn = card_sn;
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

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    @Override
    public String toString() {
        // Null fields print as null inside the quotes, so in this output a null field and the text
        // "null" look the same.
        return "WithdrawResultBean{" +
                "state='" + state + '\'' +
                ", verify_memo='" + verify_memo + '\'' +
                ", financial_memo='" + financial_memo + '\'' +
                ", detail_sn='" + detail_sn + '\'' +
                ", add_time='" + add_time + '\'' +
                ", card_sn='" + card_sn + '\'' +
                ", amount='" + amount + '\'' +
                ", service_amount='" + service_amount + '\'' +
                ", real_amount='" + real_amount + '\'' +
                ", card_id='" + card_id + '\'' +
                ", reject_reason='" + reject_reason + '\'' +
                '}';
    }
}
