/*
 * Holds a fee response whose data carries two parallel records, one under bail and one under
 * service. Each record has a fee style, a total amount and a pay state, all as strings. At the top
 * level only data has accessors, so state and info are read directly. Callers reach a record
 * through getData().getBail() or getData().getService(), and any of these steps returns null if
 * its part was never set.
 */
package com.sylarix.merchant.bean.seller;

/**
 * 保证金/服务费实体类
 */
public class FeeBean {

    public int state;
    public String info;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public BailBean bail;
        public ServiceBean service;

        public BailBean getBail() {
            return bail;
        }

        public void setBail(BailBean bail) {
            this.bail = bail;
        }

        public ServiceBean getService() {
            return service;
        }

        public void setService(ServiceBean service) {
            this.service = service;
        }

        /**
         * BailBean and ServiceBean have the same three fields but are separate types. Code that
         * handles both must be written once for each, or must copy the fields across.
         */
        public static class BailBean {

            public String fee_style;
            /**
             * The amount is kept as a string. Parsing it as a number fails on null or non-numeric
             * text, so callers check it before doing arithmetic.
             */
            public String total_amount;
            public String pay_state;

            public String getPay_state() {
                return pay_state;
            }

            public void setPay_state(String pay_state) {
                this.pay_state = pay_state;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            public String getFee_style() {
                return fee_style;
            }

            public void setFee_style(String fee_style) {
                this.fee_style = fee_style;
            }
        }

        public static class ServiceBean {

            public String fee_style;
            public String total_amount;
            public String pay_state;

            public String getPay_state() {
                return pay_state;
            }

            public void setPay_state(String pay_state) {
                this.pay_state = pay_state;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            public String getFee_style() {
                return fee_style;
            }

            public void setFee_style(String fee_style) {
                this.fee_style = fee_style;
            }
        }
    }
}
