/*
 * Coupon message data with fifteen private string fields covering ids, name, range, rule, amounts,
 * discount, memo, time window and state. It can be built empty or with every field at once, and
 * each field has its own getter and setter. Amounts, discount and times all stay strings, so any
 * parsing, arithmetic or comparison falls to the caller. No toString is declared, unlike
 * PlatformGroupMessageBean.
 */
package com.sylarix.merchant.bean.messages;

public class PlatformMessageBean {
    private String coupon_id;
    private String coupon_sn;
    /**
     * Held as one string; any splitting into separate ids is left to whoever reads it.
     */
    private String gc_ids;
    /**
     * Also a single string, with no list structure or format checked here.
     */
    private String product_ids;
    private String coupon_name;
    private String is_ccb;
    private String range_type;
    private String rule;
    private String minus_amount;//消费多少金额时
    private String coupon_amount;//满减值
    private String discount;//折扣值
    private String memo;
    /**
     * Start and end times are plain strings, so nothing here checks their format or that start
     * comes before end.
     */
    private String start_time;
    private String end_time;
    private String state;

    /**
     * Leaves all fifteen fields null so that setters can fill them one at a time.
     */
    public PlatformMessageBean() {
    }

    /**
     * Parameter order differs from field order. coupon_amount is the ninth argument and
     * minus_amount the tenth, the reverse of their declarations, so callers must follow this
     * signature, not the field list. Each argument is assigned by name, so a call passing "10"
     * ninth and "100" tenth stores coupon_amount "10" and minus_amount "100".
     */
    public PlatformMessageBean(String coupon_id, String coupon_sn, String gc_ids, String product_ids, String coupon_name, String is_ccb, String range_type, String rule, String coupon_amount, String minus_amount, String discount, String memo, String start_time, String end_time, String state) {
        this.coupon_id = coupon_id;
        this.coupon_sn = coupon_sn;
        this.gc_ids = gc_ids;
        this.product_ids = product_ids;
        this.coupon_name = coupon_name;
        this.is_ccb = is_ccb;
        this.range_type = range_type;
        this.rule = rule;
        this.minus_amount = minus_amount;
        this.coupon_amount = coupon_amount;
        this.discount = discount;
        this.memo = memo;
        this.start_time = start_time;
        this.end_time = end_time;
        this.state = state;
    }



    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_sn() {
        return coupon_sn;
    }

    public void setCoupon_sn(String coupon_sn) {
        this.coupon_sn = coupon_sn;
    }

    public String getGc_ids() {
        return gc_ids;
    }

    public void setGc_ids(String gc_ids) {
        this.gc_ids = gc_ids;
    }

    public String getProduct_ids() {
        return product_ids;
    }

    public void setProduct_ids(String product_ids) {
        this.product_ids = product_ids;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getIs_ccb() {
        return is_ccb;
    }

    public void setIs_ccb(String is_ccb) {
        this.is_ccb = is_ccb;
    }

    public String getRange_type() {
        return range_type;
    }

    public void setRange_type(String range_type) {
        this.range_type = range_type;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    /**
     * Returns whatever was passed ninth to the full constructor or later through setCoupon_amount.
     */
    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    /**
     * Returns the value passed tenth to the full constructor or later through setMinus_amount.
     */
    public String getMinus_amount() {
        return minus_amount;
    }

    public void setMinus_amount(String minus_amount) {
        this.minus_amount = minus_amount;
    }

    /**
     * The discount text is returned as stored, with no conversion between its format and
     * coupon_amount.
     */
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * State is a string here; no set of allowed values is enforced.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


}
