/*
 * Wraps one DataBean with the submitted authentication status, the identity fields and the two ID
 * image addresses.
 */
package com.sylarix.merchant.bean.shop;

/**
 * The user's real-name authentication as last submitted.
 */
public class VdianAuthBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Only states 0 and 2 are named. Any other value, including null, falls outside them and
         * needs its own branch.
         */
        private String state;//0审核中 2未通过
        /**
         * Meaningful only when state is 2.
         */
        private String memo;//未通过原因
        private String real_name;
        private String id_card;
        private String id_card_image1;//身份证正面
        private String id_card_image2;//身份证反面

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMemo() {
            return memo;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getId_card() {
            return id_card;
        }

        public String getId_card_image1() {
            return id_card_image1;
        }

        public String getId_card_image2() {
            return id_card_image2;
        }
    }
}
