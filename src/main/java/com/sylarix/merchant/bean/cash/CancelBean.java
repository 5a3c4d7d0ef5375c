/*
 * Read-only reason for a refused account cancellation. Only the fields that match state carry
 * meaning; the others may be absent and then read as null.
 */
package com.sylarix.merchant.bean.cash;

/**
 * 注销账号被拒时 state 为 0 的回复：state 2 表示有完成未满 15 天的订单（day 为天数），
 * state 3 表示还有未提现的金额（nnw_cash、azp_cash 为金额文本）。
 */
public class CancelBean {
    private int state;
    private String day;
    private String nnw_cash;
    private String azp_cash;

    public int getState() {
        return state;
    }

    public String getDay() {
        return day;
    }

    public String getNnw_cash() {
        return nnw_cash;
    }

    public String getAzp_cash() {
        return azp_cash;
    }
}
