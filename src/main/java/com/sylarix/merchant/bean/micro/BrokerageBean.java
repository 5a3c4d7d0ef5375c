/*
 * Holds a brokerage summary as a nested value object. The outer class carries a DataBean payload
 * alongside an info string and an int state, and DataBean holds six period figures. Every figure,
 * including the order counts, is a String, so display code can show it as received while
 * arithmetic needs explicit parsing. Nothing is validated or computed here: fields are public and
 * the accessors only read or assign them.
 */
package com.sylarix.merchant.bean.micro;

public class BrokerageBean {
    /**
     * Null until setData or a direct assignment fills it, so check it before reading any figure.
     */
    public DataBean data;
    public String info;
    /**
     * Reads 0 when never assigned; info and state have no accessors, so callers read them as
     * fields.
     */
    public int state;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String last_month_accounts;
        public String yesterday_estimate;
        public String yesterday_order;
        public String today_estimate;
        public String today_order;
        public String month_estimate;

        public String getLast_month_accounts() {
            return last_month_accounts;
        }

        public void setLast_month_accounts(String last_month_accounts) {
            this.last_month_accounts = last_month_accounts;
        }

        public String getYesterday_estimate() {
            return yesterday_estimate;
        }

        public void setYesterday_estimate(String yesterday_estimate) {
            this.yesterday_estimate = yesterday_estimate;
        }

        public String getYesterday_order() {
            return yesterday_order;
        }

        public void setYesterday_order(String yesterday_order) {
            this.yesterday_order = yesterday_order;
        }

        public String getToday_estimate() {
            return today_estimate;
        }

        public void setToday_estimate(String today_estimate) {
            this.today_estimate = today_estimate;
        }

        public String getToday_order() {
            return today_order;
        }

        public void setToday_order(String today_order) {
            this.today_order = today_order;
        }

        public String getMonth_estimate() {
            return month_estimate;
        }

        public void setMonth_estimate(String month_estimate) {
            this.month_estimate = month_estimate;
        }
    }
}
