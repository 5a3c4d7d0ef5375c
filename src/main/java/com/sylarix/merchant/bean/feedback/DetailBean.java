/*
 * Holds the message thread of one feedback issue as a list of messages, each with an author flag,
 * title, content, image addresses and creation time, all as text.
 */
package com.sylarix.merchant.bean.feedback;

import java.util.List;

/**
 * 一个反馈问题的往来记录。
 */
public class DetailBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One message of the thread: author "0" is the user who asked, "1" a reply from the platform.
     */
    public static class DataBean {
        /**
         * Text, so compare it with the strings "0" and "1", not with numbers.
         */
        private String author;
        private String title;
        private String content;

        /**
         * 逗号分隔的图片地址
         */
        private String image;

        /**
         * 秒级时间戳
         */
        private String create_time;

        /**
         * Returns the raw flag; the caller decides which side of the thread the message goes on.
         */
        public String getAuthor() {
            return author;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * Split the returned text on commas to get each address, and check it for null first.
         */
        public String getImage() {
            return image;
        }

        /**
         * Multiply by 1000 before building a millisecond time; for example 12 becomes 12000.
         */
        public String getCreate_time() {
            return create_time;
        }
    }
}
