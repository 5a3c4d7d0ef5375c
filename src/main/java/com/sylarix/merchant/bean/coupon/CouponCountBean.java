/*
 * Holds counts of coupons by status, together with a response state and message, each behind a
 * plain getter and setter.
 */
package com.sylarix.merchant.bean.coupon;

public class CouponCountBean {

    /**
     * nouse_total : 0
     * used_total : 4
     * expired_total : 0
     * state : 1
     * info :
     */

    private int nouse_total;
    /**
     * The int counts default to 0 when nothing sets them, so a missing count reads the same as a
     * real zero.
     */
    private int used_total;
    private int expired_total;
    /**
     * State is an int here, unlike the text state in CouponCenterBean.
     */
    private int state;
    private String info;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNouse_total() {
        return nouse_total;
    }

    public void setNouse_total(int nouse_total) {
        this.nouse_total = nouse_total;
    }

    public int getUsed_total() {
        return used_total;
    }

    public void setUsed_total(int used_total) {
        this.used_total = used_total;
    }

    public int getExpired_total() {
        return expired_total;
    }

    public void setExpired_total(int expired_total) {
        this.expired_total = expired_total;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
