// Stand-in for the QQ open SDK: see the class comment below.
package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK: the listener of a QQ request's outcome.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
