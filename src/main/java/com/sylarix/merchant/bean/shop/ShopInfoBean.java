/*
 * Wraps one DataBean of shop details. Values stay strings, including the type code and the image
 * addresses. The few setters let a caller adjust store_type, description and text after parsing.
 */
package com.sylarix.merchant.bean.shop;

/**
 * The shop's details shown on the shop info screen.
 */
public class ShopInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String coupon_type;
        /**
         * A code other than 0 or 1 is kept as it is, so callers must choose a fallback for it.
         */
        private String store_type;//0个人 1企业
        private String store_name;
        private String description;
        private String manager_mobile;
        private String store_address;
        private String real_name;
        /**
         * Splitting on the comma gives the two addresses; for example, "a.jpg,b.jpg" yields two
         * parts. A single or empty value yields fewer than two, so index checks are needed before
         * reading the second part.
         */
        private String licence_image;//两张图片地址，逗号分隔
        private String taxpayer_image;
        private String message;//顶部提示
        /**
         * Pairs with message, but unlike message it can be replaced through setText.
         */
        private String text;//顶部提示时间

        public String getCoupon_type() {
            return coupon_type;
        }

        public String getStore_type() {
            return store_type;
        }

        public void setStore_type(String store_type) {
            this.store_type = store_type;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getManager_mobile() {
            return manager_mobile;
        }

        public String getStore_address() {
            return store_address;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getLicence_image() {
            return licence_image;
        }

        public String getTaxpayer_image() {
            return taxpayer_image;
        }

        public String getMessage() {
            return message;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
