/*
 * Models the user's shop under store_info, with id, name, logo, codes, balance and share link.
 * store_info has no setter, so it comes only from outside. Only store_id, store_type and state can
 * be changed afterwards. All codes are text and are compared as strings.
 */
package com.sylarix.merchant.bean.seller;

/**
 * The user's shop as the user-shop reply gives it; store_info is null for a user with no shop.
 */
public class SellerInfoBean {

    /**
     * Check for null before reading any field below.
     */
    private StoreInfoBean store_info;

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public static class StoreInfoBean {

        private String store_id;
        private String store_name;
        private String store_logo;
        private String store_type;//0个人 1企业 2加盟 3自营 4个人
        private String shop_mul;//1 微店
        private String state;//5 店铺已开通
        /**
         * Text, so parse it before comparing it with an amount.
         */
        private String available_amount;//可用余额
        /**
         * Read-only text; null when the reply omits it.
         */
        private String share_url;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public String getStore_type() {
            return store_type;
        }

        public void setStore_type(String store_type) {
            this.store_type = store_type;
        }

        public String getShop_mul() {
            return shop_mul;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getAvailable_amount() {
            return available_amount;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
