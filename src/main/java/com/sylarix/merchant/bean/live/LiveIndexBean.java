/*
 * Holds a streamer profile used on the live home and replay pages: type, avatar, nickname, fan
 * count, four share fields and an optional expert block. Read type first, since the expert block
 * describes the streamer only when type marks an expert. All values are text and any may be null.
 */
package com.sylarix.merchant.bean.live;

import java.util.List;

/**
 * 主播资料（直播首页与回放页）。type 为 "1" 时主播是专家，expert 中有其详细资料。
 */
public class LiveIndexBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Text, so compare it with "1" as a string.
         */
        private String type;
        private String avatar;
        private String nickname;

        /**
         * 粉丝数，可能为空
         */
        private String fans;
        /**
         * share_title, share_desc, share_url and share_img form one set describing the shared
         * link; take all four from the same response.
         */
        private String share_title;
        private String share_desc;
        private String share_url;
        private String share_img;
        /**
         * May be null when type is not "1", so guard before calling its getters.
         */
        private ExpertBean expert;

        public String getType() {
            return type;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Returns text that may be null; supply a fallback before showing or parsing it.
         */
        public String getFans() {
            return fans;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public ExpertBean getExpert() {
            return expert;
        }

        /**
         * 专家资料，各项可能为空。
         */
        public static class ExpertBean {
            private String education;

            /**
             * 擅长领域
             */
            private List<String> ec_names;
            private String service_area;
            private String introduce;
            private String service_to;

            public String getEducation() {
                return education;
            }

            /**
             * Returns the list itself, not a copy, so a caller that changes it changes this bean;
             * it may also be null or empty.
             */
            public List<String> getEc_names() {
                return ec_names;
            }

            /**
             * service_area, introduce and service_to are free text shown as received.
             */
            public String getService_area() {
                return service_area;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getService_to() {
                return service_to;
            }
        }
    }
}
