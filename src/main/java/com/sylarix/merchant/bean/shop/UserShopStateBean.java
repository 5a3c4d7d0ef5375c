/*
 * Wraps an info message, an int state and one nested DataBean of string fields, exposed through
 * getters only. info and state have no accessor at all.
 */
package com.sylarix.merchant.bean.shop;

public class UserShopStateBean {

    private String info;
    private int state;
    /**
     * No setter or constructor assigns any field in this class or in DataBean. In Java code they
     * therefore keep their defaults (null, or 0 for state) unless they are written by reflection.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        private String state;
        private String time;
        private String text;
        private String message;
        private String memo;
        private String coupon_type; //类型
        private String store_type; //店铺类型
        public String getMemo() {
            return memo;
        }

        public String getText() {
            return text;
        }

        public String getTime() {
            return time;
        }

        public String getState() {
            return state;
        }

        public String getMessage() {
            return message;
        }

        public String getContent() {
            return content;
        }

        public String getCoupon_type() {
            return coupon_type;
        }

        public String getStore_type() {
            return store_type;
        }
    }
}
