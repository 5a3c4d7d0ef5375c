/*
 * Holds a list of reward entries, each with a title, an amount and a creation time, all as text.
 */
package com.sylarix.merchant.bean.micro;

import java.util.List;

/**
 * 奖励明细列表；add_time 为秒级时间戳文本。
 */
public class RewardDetailBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String amount;
        /**
         * Multiply by 1000 for milliseconds; for example 60 becomes 60000.
         */
        private String add_time;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
