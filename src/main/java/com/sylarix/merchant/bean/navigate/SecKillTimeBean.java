/*
 * Holds the flash sale sessions together with the server's current time, so session start times
 * can be compared against the server clock rather than the device clock.
 */
package com.sylarix.merchant.bean.navigate;

import java.util.List;

/**
 * 秒杀场次：time 为服务器当前时间（秒级时间戳文本），data 为各场次。
 */
public class SecKillTimeBean {
    /**
     * Multiply by 1000 for milliseconds; for example 7 becomes 7000.
     */
    private String time;
    private List<DataBean> data;

    public String getTime() {
        return time;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * status 1 抢购中，2 即将开始，3 已结束；start_time 为秒级时间戳文本，start_time_format 为显示用的时间。
     */
    public static class DataBean {
        private String start_time;
        private String start_time_format;
        /**
         * An int, unlike status in the goods list, which is text; compare it numerically.
         */
        private int status;

        public String getStart_time() {
            return start_time;
        }

        public String getStart_time_format() {
            return start_time_format;
        }

        public int getStatus() {
            return status;
        }
    }
}
