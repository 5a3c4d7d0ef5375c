/*
 * Holds reward-account amounts and verification codes under data. Every value is read-only text
 * that starts as null. The field set is identical to BalanceBean, but the classes share no code,
 * so a change to one must be mirrored by hand.
 */
package com.sylarix.merchant.bean.seller.balance;

/**
 * Reward account balance with the shop's verification states; amounts are text.
 */
public class RewardBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Four amounts as text; none is derived from another here, so a total that differs from
         * the other amounts is shown as given.
         */
        private String available_amount;//可用余额
        private String verifying_amount;//提现中
        private String total_amount;//总额
        private String wait_amount;//待结算
        /**
         * The three state codes are text, so compare them as strings.
         */
        private String shop_type;//0-个人，1-企业
        private String shop_state;//实名/企业认证状态
        private String auth_state;//个人授权状态

        public String getAvailable_amount() {
            return available_amount;
        }

        public String getVerifying_amount() {
            return verifying_amount;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getWait_amount() {
            return wait_amount;
        }

        public String getShop_type() {
            return shop_type;
        }

        public String getShop_state() {
            return shop_state;
        }

        public String getAuth_state() {
            return auth_state;
        }
    }
}
