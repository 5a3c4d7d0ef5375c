/*
 * Integer constants used as event request codes: IM group messages use 1001, and common messages
 * use 2001 and 2002.
 */
package com.sylarix.merchant.bean.eventbus;

public class EventCode {
    //im message
    public static final int IM_GROUP_MSG = 1001;

    public static final int MSG_COMMON_UPDATE_REVIEW_STATE = 2001;
    public static final int MSG_COMMON_NUM = 2002;
}
