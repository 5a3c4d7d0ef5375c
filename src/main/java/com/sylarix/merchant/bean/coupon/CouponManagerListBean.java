/*
 * Read-only model of the coupons a shop has issued, each with its terms, the number left and the
 * texts used to share it.
 */
package com.sylarix.merchant.bean.coupon;

import java.util.List;

/**
 * 店铺发放的优惠券列表（营销 - 优惠券）。
 */
public class CouponManagerListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One coupon of the shop with the texts used to share it. start_time and end_time are Unix
     * seconds as text; has_num is how many are left.
     */
    public static class DataBean {
        private String id;
        private String coupon_name;
        private String coupon_amount;
        private String minus_amount;
        private String range_type;
        /**
         * Seconds as text. Parse them as a long before comparing them with the current time.
         */
        private String start_time;
        private String end_time;
        /**
         * Parse before comparing counts. As text, "10" sorts before "9".
         */
        private String has_num;
        /**
         * The share fields are passed on as given; nothing here checks them for empty values.
         */
        private String share_url;
        private String share_img;
        private String share_title;
        private String share_desc;

        public String getId() {
            return id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public String getMinus_amount() {
            return minus_amount;
        }

        public String getRange_type() {
            return range_type;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getHas_num() {
            return has_num;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_desc() {
            return share_desc;
        }
    }
}
