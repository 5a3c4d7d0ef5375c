/*
 * Reply wrapper holding one DataBean under data, with the owner's display fields as strings.
 */
package com.sylarix.merchant.bean.shop;

/**
 * The micro shop owner's name, avatar and phone.
 */
public class MicroshopInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Only mobile has a setter, so it is the one field a caller can replace after parsing.
         */
        private String distributor_name;
        private String avatar;
        private String mobile;

        public String getDistributor_name() {
            return distributor_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
