// Stand-in for the Baidu OCR SDK: see the class comment below.
package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the Baidu OCR SDK: the fields read from an ID card.
 */
public class IDCardResult {
    /**
     * No setters here: getters give null.
     */
    private Word name;
    private Word idNumber;

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }
}
