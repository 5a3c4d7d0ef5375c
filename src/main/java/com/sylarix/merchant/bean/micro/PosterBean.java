/*
 * Returns the poster data in one nested object; check data for null before reading the image or
 * link.
 */
package com.sylarix.merchant.bean.micro;

/**
 * 分享海报：img 为海报图片地址，share_url 为分享链接。
 */
public class PosterBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String share_url;

        public String getImg() {
            return img;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
