/*
 * Encrypts text with Triple DES in CBC mode, using a key and IV held in static fields, and returns
 * the ciphertext as Base64. Every caller shares those fields, and encode reads whatever they hold
 * at call time, so they must be assigned first.
 */
package com.sylarix.merchant.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加密（DESede/CBC/PKCS5Padding），结果做 Base64。
 * 调用前先设好 secretKey 和 iv：登录、注册、改密码时密钥是时间戳的 MD5，向量是接口取到的 salt。
 */
public class DES3 {
    /**
     * 密钥：取其 UTF-8 字节的前 24 个，所以至少要 24 个字节
     */
    public static String secretKey;
    /**
     * 向量：UTF-8 字节须正好 8 个
     */
    public static String iv;
    /**
     * 加解密统一使用的编码方式
     */
    private final static String encoding = "utf-8";

    /**
     * 3DES 加密，返回不换行的 Base64 文本；密钥或向量不合要求时抛出异常
     */
    public static String encode(String plainText) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
        Key deskey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes(encoding));
        cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
        // PKCS5 padding rounds up to a multiple of 8 bytes: a 10-byte UTF-8 input becomes 16
        // bytes, which is 24 Base64 characters.
        byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
        return Base64.encodeToString(encryptData, Base64.NO_WRAP);
    }
}
