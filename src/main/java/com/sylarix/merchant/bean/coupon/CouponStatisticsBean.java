/*
 * Carries coupon statistics as one data object: total coupon and user counts plus one page of
 * per-day rows. Every count is text, so callers must parse it before doing arithmetic.
 */
package com.sylarix.merchant.bean.coupon;

import java.util.List;

/**
 * 优惠券领取 / 使用统计：总张数、总人数与按天的明细（分页）。
 */
public class CouponStatisticsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String coupon_num;
        private String user_num;
        /**
         * Holds a single page of days, so summing it need not give coupon_num or user_num.
         */
        private List<ListBean> list;

        public String getCoupon_num() {
            return coupon_num;
        }

        public String getUser_num() {
            return user_num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String date;
            /**
             * Per-day counts, text like the totals; parse them before comparing or adding.
             */
            private String everyday_coupon_num;
            private String everyday_user_num;

            public String getDate() {
                return date;
            }

            public String getEveryday_coupon_num() {
                return everyday_coupon_num;
            }

            public String getEveryday_user_num() {
                return everyday_user_num;
            }
        }
    }
}
