/*
 * Wrapper for one chat account held under data. uid and sig are the IM identifier and usersig, and
 * nickname and face_url are what chats display.
 */
package com.sylarix.merchant.im.imbeans;

/**
 * A chat account: the IM user id with its signature, and the name and avatar shown in chats.
 */
public class ImUserInfoBean {

    /**
     * Null until set, so callers must check it before reading the account fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String uid;//IM identifier
        private String sig;//IM usersig
        private String nickname;
        private String face_url;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getSig() {
            return sig;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFace_url() {
            return face_url;
        }
    }
}
