/*
 * Holds a live push response: an integer state, an info string and a DataBean with group id, push
 * URL, share URL and image, QR URL and session id. All fields are private and reached only through
 * getters and setters. Here state is an int, unlike the string state used by several other
 * response beans.
 */
package com.sylarix.merchant.bean.live;

public class PushUrlBean {


    private int state;
    /**
     * getData returns null until setData has been called, so every URL read through it depends on
     * this being assigned first.
     */
    private DataBean data;
    private String info;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Static nested class, so it can be created without an enclosing PushUrlBean. Each of its six
     * string fields has exactly one getter and one setter, and values pass through unchanged.
     */
    public static class DataBean {

        private String group_id;
        private String push_url;
        private String share_url;
        private String share_img;
        private String qr_url;
        private String session_id;

        public String getShare_url() {
            return share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getPush_url() {
            return push_url;
        }


        public void setPush_url(String push_url) {
            this.push_url = push_url;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getQr_url() {
            return qr_url;
        }

        public void setQr_url(String qr_url) {
            this.qr_url = qr_url;
        }

        public String getSession_id() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }
    }
}
