// Stand-in for the Baidu OCR SDK: see the class comment below.
package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the Baidu OCR SDK: one recognised text field.
 */
public class Word {
    private final String words;

    public Word(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return words;
    }
}
