// Stand-in for Tencent IM (com.tencent.imsdk): see the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM: the kind of a conversation (C2C = one-to-one chat).
 */
public enum TIMConversationType {
    Invalid, C2C, Group, System
}
