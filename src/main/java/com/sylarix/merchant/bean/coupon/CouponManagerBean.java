/*
 * Shared model for a user's coupon lists and for the coupons offered when placing an order. The
 * reply fills the terms and counts, and the selection screen adds hasDiscount and disCountCost to
 * each coupon before passing it back.
 */
package com.sylarix.merchant.bean.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表：我的优惠券（按 未使用 / 已使用 / 已过期 分栏）与下单时可用的优惠券共用此结构。
 */
public class CouponManagerBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One coupon, handed back to the order screen as a Serializable extra when chosen.
     * rule "0" takes minus_amount off, "1" is a discount (discount such as "0.85"); either applies
     * from coupon_amount up. start_time and end_time are Unix seconds as text.
     */
    public static class DataBean implements Serializable {
        /**
         * Holds only strings, ints and booleans, so Java serialization of a chosen coupon needs no
         * extra code.
         */
        private String id;
        private String store_id;
        private String coupon_name;
        /**
         * A worked case for rule "0" with coupon_amount "100" and minus_amount "20": a 120 total
         * becomes 100, while an 80 total is below 100 and the coupon does not apply.
         */
        private String rule;
        private String coupon_amount;
        private String minus_amount;
        private String discount;
        /**
         * Times are seconds as text. Multiply by 1000 after parsing before building a Date.
         */
        private String start_time;
        private String end_time;

        /**
         * "0" 全店通用，"1" 指定品类，"2" 指定商品
         */
        private String range_type;

        /**
         * 逗号分隔的商品 id
         */
        private String product_ids;
        private String gc_ids;
        private String is_show;
        private String is_ccb;

        /**
         * 已领取张数
         */
        private String receive_num;

        /**
         * 未使用张数
         */
        private String nouse_num;

        /**
         * 已使用张数
         */
        private String has_used;

        /**
         * 已过期张数
         */
        private int expired_num;

        /**
         * 以下两项只在选择优惠券的界面中使用，不来自服务器
         */
        private boolean hasDiscount;
        /**
         * After parsing, hasDiscount is false and this is null. Because DataBean is Serializable,
         * values set here travel with the coupon when it is passed back.
         */
        private String disCountCost;

        public String getId() {
            return id;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getRule() {
            return rule;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public String getMinus_amount() {
            return minus_amount;
        }

        public String getDiscount() {
            return discount;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getRange_type() {
            return range_type;
        }

        public String getProduct_ids() {
            return product_ids;
        }

        public String getGc_ids() {
            return gc_ids;
        }

        public String getIs_show() {
            return is_show;
        }

        public String getIs_ccb() {
            return is_ccb;
        }

        public String getReceive_num() {
            return receive_num;
        }

        public String getNouse_num() {
            return nouse_num;
        }

        public String getHas_used() {
            return has_used;
        }

        public int getExpired_num() {
            return expired_num;
        }

        public boolean isHasDiscount() {
            return hasDiscount;
        }

        public void setHasDiscount(boolean hasDiscount) {
            this.hasDiscount = hasDiscount;
        }

        public String getDisCountCost() {
            return disCountCost;
        }

        public void setDisCountCost(String disCountCost) {
            this.disCountCost = disCountCost;
        }
    }
}
