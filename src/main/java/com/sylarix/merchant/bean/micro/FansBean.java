/*
 * Holds the fan page: an int total and one page of fans, each with uid, nickname, avatar and
 * earnings as text. The total counts all fans, so it can be larger than the list size.
 */
package com.sylarix.merchant.bean.micro;

import java.util.List;

/**
 * 我的粉丝：粉丝总数与一页粉丝。
 */
public class FansBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Already an int, so use it for the count label rather than the list size.
         */
        private int fans;
        private List<ListBean> list;

        public int getFans() {
            return fans;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * earnings 为该粉丝累计贡献的提成金额。
         */
        public static class ListBean {
            private String uid;
            private String nickname;
            private String image;
            /**
             * Money as text; parse it as a decimal before arithmetic.
             */
            private String earnings;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getImage() {
                return image;
            }

            public String getEarnings() {
                return earnings;
            }
        }
    }
}
