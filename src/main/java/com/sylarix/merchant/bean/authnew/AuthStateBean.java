/*
 * Read-only model of the authentication status reply; there are only getters, so values come from
 * field-based JSON mapping. Codes are text and are compared with string equality, as in
 * "1".equals(getShop_info()).
 */
package com.sylarix.merchant.bean.authnew;

/**
 * 认证状态：auth_type 店铺类型（"0" 个人，"1" 企业），shop_state 实名 / 企业认证状态，
 * auth_state 授权认证状态，shop_info 为 "1" 时已有店铺信息。All values arrive as text.
 */
public class AuthStateBean {
    /**
     * Null when the reply has no data object, so check it before calling getData().getAuth_type().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String auth_type;
        private String shop_state;
        private String auth_state;
        private String shop_info;

        public String getAuth_type() {
            return auth_type;
        }

        public String getShop_state() {
            return shop_state;
        }

        public String getAuth_state() {
            return auth_state;
        }

        public String getShop_info() {
            return shop_info;
        }
    }
}
