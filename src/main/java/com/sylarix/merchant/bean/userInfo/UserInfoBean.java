/*
 * Wraps a nested UserBean under data. This nested type is distinct from the top-level UserBean
 * class in the same package, so imports and references must name the one they mean.
 */
package com.sylarix.merchant.bean.userInfo;

/**
 * The user's profile, kept in the "user" preferences once loaded.
 */
public class UserInfoBean {

    private UserBean data;

    public UserBean getData() {
        return data;
    }

    public void setData(UserBean data) {
        this.data = data;
    }

    public static class UserBean {

        /**
         * Only mobile has a setter, so a caller can replace it, for example after binding a new
         * phone, while the other fields stay as loaded.
         */
        private String mobile;
        private String mail;
        private String image;
        private String nickname;
        /**
         * The binding flags are strings with no codes defined here, so a test must compare exact
         * text.
         */
        private String mobile_bind;//是否绑定手机号
        private String mail_bind;//是否绑定邮箱

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMail() {
            return mail;
        }

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile_bind() {
            return mobile_bind;
        }

        public String getMail_bind() {
            return mail_bind;
        }
    }
}
