/*
 * Holds the data for a new coupon as plain strings, with one getter and setter pair for each value
 * and no checks or conversion. It implements Serializable, so an instance can be written with Java
 * serialization. Every field is a String, so that works as is, and any field added later must also
 * be serializable.
 */
package com.sylarix.merchant.bean.coupon;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field therefore stops older serialized instances from being read back.
 */
public class CouponAddBean implements Serializable{

    /**
     * coupon_name : 所有商品满200送100券
     * coupon_amount : 1000
     * minus_amount : 14
     * total_num : 1
     * limit_num : 1
     * is_continue : 1
     * is_recommend : 0
     * start_time : 2017-09-14
     * end_time : 2018-09-14
     * range_type : 0
     * product_ids : null
     * share_description : 赶紧来领券吧
     */

    private String coupon_name;
    /**
     * Amounts and counts are kept as text, as in the sample above. Parse them before any
     * arithmetic. Integer.parseInt throws NumberFormatException on a null or blank value.
     */
    private String coupon_amount;
    private String minus_amount;
    private String total_num;
    private String limit_num;
    private String is_continue;
    private String is_recommend;
    /**
     * Start and end dates are free text and are not format-checked here. The sample uses
     * zero-padded year-month-day, and only while that form holds does compareTo between two of
     * them order them by date.
     */
    private String start_time;
    private String end_time;
    private String range_type;
    /**
     * The sample shows product_ids as null, so readers must check it before splitting or parsing
     * it.
     */
    private String product_ids;
    private String share_description;

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getMinus_amount() {
        return minus_amount;
    }

    public void setMinus_amount(String minus_amount) {
        this.minus_amount = minus_amount;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(String limit_num) {
        this.limit_num = limit_num;
    }

    public String getIs_continue() {
        return is_continue;
    }

    public void setIs_continue(String is_continue) {
        this.is_continue = is_continue;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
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

    public String getRange_type() {
        return range_type;
    }

    public void setRange_type(String range_type) {
        this.range_type = range_type;
    }

    public String getProduct_ids() {
        return product_ids;
    }

    public void setProduct_ids(String product_ids) {
        this.product_ids = product_ids;
    }

    public String getShare_description() {
        return share_description;
    }

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }
}
