// Stand-in for Tencent IM (com.tencent.imsdk): see the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM (com.tencent.imsdk): the outcome of a call without a value.
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
