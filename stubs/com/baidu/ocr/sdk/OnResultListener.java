// Stand-in for the Baidu OCR SDK: see the class comment below.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Stand-in for the Baidu OCR SDK: the listener of an OCR request.
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
