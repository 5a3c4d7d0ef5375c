/*
 * Lists the upload results under upload_info; pair each entry with its file by index.
 */
package com.sylarix.merchant.bean.upload;

import java.util.List;

/**
 * Reply to an image upload: one entry per uploaded file, in the order the files were sent.
 */
public class UploadPictureBean {

    private List<UploadInfoBean> upload_info;

    public List<UploadInfoBean> getUpload_info() {
        return upload_info;
    }

    public static class UploadInfoBean {

        /**
         * url is the relative form and abs_url the full one. Only url has a setter, so a caller
         * may rewrite the relative path.
         */
        private String url;//相对路径
        private String abs_url;//完整地址

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAbs_url() {
            return abs_url;
        }
    }
}
