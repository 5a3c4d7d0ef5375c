/*
 * Holds one status text saying whether a live can start now.
 */
package com.sylarix.merchant.bean.live;

/**
 * 直播状态：lvb_state 为 "0" 时可以开播。
 */
public class LiveStateBean {
    private String lvb_state;

    public String getLvb_state() {
        return lvb_state;
    }
}
