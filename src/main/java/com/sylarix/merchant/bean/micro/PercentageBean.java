/*
 * Holds a percentage summary in the same envelope shape as the other beans in this package: a
 * DataBean payload, an info string and an int state. DataBean stores a percentage, yesterday's and
 * today's recommend and direct figures, and an estimate, all as Strings with no parsing or checks,
 * so callers convert them before doing arithmetic.
 */
package com.sylarix.merchant.bean.micro;

public class PercentageBean {
    /**
     * Stays null until assigned, so getData can return null.
     */
    public DataBean data;
    public String info;
    /**
     * info and state have no accessors; state reads 0 if never set.
     */
    public int state;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String percentage;
        public String yesterday_recommend;
        public String yesterday_direct;
        public String today_recommend;
        public String today_direct;
        public String estimate;

        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        public String getYesterday_recommend() {
            return yesterday_recommend;
        }

        public void setYesterday_recommend(String yesterday_recommend) {
            this.yesterday_recommend = yesterday_recommend;
        }

        public String getYesterday_direct() {
            return yesterday_direct;
        }

        public void setYesterday_direct(String yesterday_direct) {
            this.yesterday_direct = yesterday_direct;
        }

        public String getToday_recommend() {
            return today_recommend;
        }

        public void setToday_recommend(String today_recommend) {
            this.today_recommend = today_recommend;
        }

        public String getToday_direct() {
            return today_direct;
        }

        public void setToday_direct(String today_direct) {
            this.today_direct = today_direct;
        }

        public String getEstimate() {
            return estimate;
        }

        public void setEstimate(String estimate) {
            this.estimate = estimate;
        }
    }
}
