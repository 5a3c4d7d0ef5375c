/*
 * Splits a user reply into data, which holds the profile's image and nickname, and store_info,
 * which holds the shop's image, name and available balance.
 */
package com.sylarix.merchant.bean.userInfo;

/**
 * The common user info; store_info is null for a user with no shop.
 */
public class UserBean {

    private DataBean data;
    /**
     * Guard every getStore_info() read against null before reading shop fields; this field has no
     * setter, unlike data.
     */
    private StoreInfoBean store_info;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public static class DataBean {

        private String image;
        private String nickname;

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }
    }

    public static class StoreInfoBean {

        private String image;
        private String store_name;
        /**
         * The balance as text; parse it before any arithmetic or comparison.
         */
        private String available_amount;

        public String getImage() {
            return image;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getAvailable_amount() {
            return available_amount;
        }
    }
}
