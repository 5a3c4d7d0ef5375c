/*
 * Read-only wrapper whose flags are strings compared by value, so tests written as "1".equals(...)
 * also cope with null.
 */
package com.sylarix.merchant.bean.shop;

/**
 * The settlement coupon the user holds for opening a shop, and whether a shop exists yet.
 */
public class ShopCoupnBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Two codes mean no usable coupon, so a test for "0" alone misses "2".
         */
        private String shop_coupon;//0、2 无可用券
        private String coupon_type;//0无券 1件折券 其他免单券
        /**
         * expire_time and discount_amount are passed through as text; this class assumes no format
         * for them.
         */
        private String expire_time;
        private String discount_amount;
        private String discount;//件折券折扣
        private String msg;//顶部提示
        private String has_shop;//0未入驻 1已入驻
        /**
         * has_coupon and shop_coupon both describe coupon availability; this class does not
         * reconcile them if they disagree.
         */
        private String has_coupon;//1 有券

        public String getShop_coupon() {
            return shop_coupon;
        }

        public String getCoupon_type() {
            return coupon_type;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public String getDiscount() {
            return discount;
        }

        public String getMsg() {
            return msg;
        }

        public String getHas_shop() {
            return has_shop;
        }

        public String getHas_coupon() {
            return has_coupon;
        }
    }
}
