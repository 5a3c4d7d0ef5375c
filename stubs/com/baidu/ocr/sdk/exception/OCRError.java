// Stand-in for the Baidu OCR SDK: see the class comment below.
package com.baidu.ocr.sdk.exception;

/**
 * Stand-in for the Baidu OCR SDK: the error of an OCR request.
 */
public class OCRError extends Exception {
    /**
     * No getErrorCode here, unlike the SDK.
     */
    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
