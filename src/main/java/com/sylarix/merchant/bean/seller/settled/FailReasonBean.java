/*
 * Holds why a settlement application was rejected or a shop closed. It also holds the shop name,
 * ID card and image addresses that were sent. The outer bean wraps data, which wraps shop.
 */
package com.sylarix.merchant.bean.seller.settled;

import java.io.Serializable;

/**
 * Why a settlement application was rejected or a shop closed, with the shop details that were
 * sent. Serializable, with its parts, so it can be passed on in the "shopInfo" extra to the
 * screens that edit the application.
 */
public class FailReasonBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each nested class must stay Serializable, because writing the outer object also writes data
     * and shop, and a field whose class is not Serializable makes that throw
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String reject_reason;
        private ShopBean shop;

        public String getReject_reason() {
            return reject_reason;
        }

        public void setReject_reason(String reject_reason) {
            this.reject_reason = reject_reason;
        }

        public ShopBean getShop() {
            return shop;
        }

        public static class ShopBean implements Serializable {

            private String shop_name;
            private String id_card;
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

            public String getId_card() {
                return id_card;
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
