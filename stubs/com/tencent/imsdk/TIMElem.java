// Stand-in for Tencent IM (com.tencent.imsdk): see the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM: one element (text, tips, ...) of a message.
 */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
