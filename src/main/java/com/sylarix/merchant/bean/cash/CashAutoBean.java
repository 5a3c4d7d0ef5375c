/*
 * Read-only reply of the pre-withdrawal verification check. Callers branch on the state text, then
 * either show real_name or open web_url.
 */
package com.sylarix.merchant.bean.cash;

/**
 * 提现前的实名核验状态：state "1" 已核验（real_name 为认证姓名），"2" / "4" 需到 web_url
 * 完成核验。
 */
public class CashAutoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Compare as text. Only "1", "2" and "4" are described; nothing here rejects other values.
         */
        private String state;
        private String real_name;
        private String web_url;

        public String getState() {
            return state;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getWeb_url() {
            return web_url;
        }
    }
}
