/*
 * Groups a coupon fee with a store id and a coupon id as three independent strings, each set and
 * read through its own accessor.
 */
package com.sylarix.merchant.bean.coupon;

public class CouponShopAndIdBean {
    /**
     * Stays null until setCouponFee runs, and nothing here checks that it is numeric.
     */
    private String couponFee;
    //店铺id
    private String store_id;
    //优惠券id
    private String coupon_id;

    public void setCouponFee(String couponFee) {
        this.couponFee = couponFee;
    }

    public String getCouponFee() {
        return couponFee;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }
}
