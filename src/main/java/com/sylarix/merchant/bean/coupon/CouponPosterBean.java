/*
 * Holds a coupon poster response with one nested data object carrying the poster image address;
 * check data for null before reading it.
 */
package com.sylarix.merchant.bean.coupon;

/**
 * 优惠券海报：picurl 为生成的海报图片地址。
 */
public class CouponPosterBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String picurl;

        public String getPicurl() {
            return picurl;
        }
    }
}
