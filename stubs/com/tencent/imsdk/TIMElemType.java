// Stand-in for Tencent IM (com.tencent.imsdk): see the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM: the kind of a message element (Custom = bytes the app
 * defines).
 */
public enum TIMElemType {
    Invalid, Text, Custom, GroupTips
}
