/*
 * Holds the password status as an int, unlike the string fields, plus the bound phone and its
 * country code.
 */
package com.sylarix.merchant.bean.userInfo;

/**
 * The account's security settings: whether a password is set and the bound phone.
 */
public class SecurityInfoBean {

    /**
     * An int field defaults to 0, so an absent value reads the same as no password set.
     */
    private int pass_status;//0 未设置密码，1 已设置
    private String mobile;
    private String nation_code;//手机号国家代码

    public int getPass_status() {
        return pass_status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNation_code() {
        return nation_code;
    }
}
