/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters, or null when MD5 is unavailable.
 */
package com.sylarix.merchant.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 提交前的数据处理
 */
public class PostBack {

    /**
     * 字符串的 MD5，32 位小写十六进制（按 UTF-8 取字节）
     */
    public static String stringToMD5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            Logger.e("PostBack", "MD5 unavailable");
            return null;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Integer.toHexString drops leading zeros, so a byte of 0x0A would give "a"; the
            // padding keeps each byte at two characters, "0a".
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            // Masking with 0xFF turns a negative byte such as -1 into 255, written "ff", instead
            // of a sign-extended value.
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
