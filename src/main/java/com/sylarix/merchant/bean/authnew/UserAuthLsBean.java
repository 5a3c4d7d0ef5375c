/*
 * Read-only model of submitted real-name or business verification data, including the review state
 * and note. Every value is text, with no setters.
 */
package com.sylarix.merchant.bean.authnew;

/**
 * 已提交的实名 / 企业认证资料。id_card_image holds the two ID card pictures joined by a comma
 * (front first); state is the review state ("0" reviewing, "1" passed, "2" rejected) and memo
 * the reviewer's note.
 */
public class UserAuthLsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String real_name;
        private String id_card;
        /**
         * Split on the comma to get the pictures. For "a,b", index 0 is the front and index 1 is
         * the back.
         */
        private String id_card_image;
        private String business_license;
        /**
         * Compare as text, for example "2".equals(getState()) for a rejection. A numeric
         * comparison would first need parsing.
         */
        private String state;
        private String memo;

        public String getReal_name() {
            return real_name;
        }

        public String getId_card() {
            return id_card;
        }

        public String getId_card_image() {
            return id_card_image;
        }

        public String getBusiness_license() {
            return business_license;
        }

        public String getState() {
            return state;
        }

        public String getMemo() {
            return memo;
        }
    }
}
