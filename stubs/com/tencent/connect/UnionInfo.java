// Stand-in for the QQ open SDK: see the class comment below.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the QQ open SDK: asks QQ for the user's union id. There is no QQ service here, so
 * the listener gets an error.
 */
public class UnionInfo {

    public UnionInfo(Context context, QQToken token) {
    }

    public void getUnionId(IUiListener listener) {
        // Fails at once; QQ's SDK answers asynchronously.
        listener.onError(new UiError(Tencent.ERROR_UNAVAILABLE, "QQ is not available", null));
    }
}
