/*
 * Holds a settled shop's own details: service-fee state, store type, name, description, manager
 * mobile and address. The applicant's shop papers sit nested under shop. Unlike FailReasonBean it
 * is not Serializable, so it cannot be put into an extra as a Serializable the way that bean is.
 */
package com.sylarix.merchant.bean.seller.settled;

/**
 * A settled shop as the settlement reply gives it; the applicant's papers are in data.shop.
 */
public class SettleShopInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A String, so test it with "1".equals(getOn_service()), and a null value counts as unpaid
         * under that check.
         */
        private String on_service;//1 服务费已交
        /**
         * A value outside 0 to 3, or null, matches none of the listed types, so code that chooses
         * by type needs a default branch.
         */
        private String store_type;//0个人 1企业 2加盟 3自营
        private String store_name;
        private String description;
        private String manager_mobile;
        private String store_address;
        private ShopBean shop;

        public String getOn_service() {
            return on_service;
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

        public ShopBean getShop() {
            return shop;
        }

        public static class ShopBean {

            private String shop_name;
            /**
             * Splitting on "," gives the two addresses, but a value without a comma gives a
             * one-element array, so check the length before reading index 1.
             */
            private String taxpayer_image;//两张图片地址，逗号分隔
            private String licence_image;

            public String getShop_name() {
                return shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            public String getTaxpayer_image() {
                return taxpayer_image;
            }

            public String getLicence_image() {
                return licence_image;
            }
        }
    }
}
