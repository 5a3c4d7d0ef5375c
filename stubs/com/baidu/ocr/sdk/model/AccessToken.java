// Stand-in for the Baidu OCR SDK: see the class comment below.
package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the Baidu OCR SDK: the access token of the OCR service.
 */
public class AccessToken {
}
