/*
 * Read-only model of submitted authorization data: identity fields, ID pictures, the authorization
 * certificate and the review outcome. Every value is text, with no setters.
 */
package com.sylarix.merchant.bean.authnew;

/**
 * 已提交的授权认证资料：身份证照片（逗号分隔，正面在前）与授权证书 auth_img。
 * state is the review state as text ("0" reviewing, "1" passed, "2" rejected, "3" licence
 * missing) and memo the reviewer's note.
 */
public class UserAuthToEnterpriseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String real_name;
        private String id_card;
        /**
         * Splitting "a,b" on the comma gives the front at index 0 and the back at index 1.
         */
        private String id_card_image;
        private String auth_img;
        /**
         * Compare as text, for example "3".equals(getState()) when the licence is missing, rather
         * than parsing to a number.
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

        public String getAuth_img() {
            return auth_img;
        }

        public String getState() {
            return state;
        }

        public String getMemo() {
            return memo;
        }
    }
}
