// Stand-in for the Baidu OCR SDK: see the class comment below.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

/**
 * Stand-in for the Baidu OCR SDK. There is no OCR service here: every request reports an error
 * to its listener, so the user types the fields in.
 */
public class OCR {

    /** Error code of every request this stand-in cannot carry out. */
    public static final int ERROR_UNAVAILABLE = -1;

    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        // Fails at once, before returning; the SDK answers asynchronously after its network
        // request.
        listener.onError(new OCRError(ERROR_UNAVAILABLE, "OCR service is not available"));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        listener.onError(new OCRError(ERROR_UNAVAILABLE, "OCR service is not available"));
    }
}
