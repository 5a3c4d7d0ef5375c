/*
 * Encodes a byte array as Base64 text with = padding, using lookup tables filled once in the
 * static initializer. encode turns each whole 3-byte group into 4 characters. A trailing 1 or 2
 * bytes becomes one last 4-character block ending in two or one pad characters.
 */
package com.sylarix.merchant.third.alipay;

/**
 * Base64编码
 */
public final class PasswordEncoder {
    private static char PAD_CHAR = '=';
    /**
     * Maps each ASCII code below 128 to its 6-bit value, or -1 for characters outside the
     * alphabet.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    /**
     * Maps each 6-bit value to its character: 0–25 to A–Z, 26–51 to a–z, 52–61 to digits, then 62
     * to '+' and 63 to '/'.
     */
    private static char[] ENCODE_TABLE = new char[64];

    static {
        int i;
        // 初始化对应的ASCII码
        for (i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) (65 + i);
        }

        int j = 0;

        for (i = 26; i <= 51; i++) {
            ENCODE_TABLE[i] = (char) (97 + j);
            j++;
        }

        j = 0;

        for (i = 52; i <= 61; i++) {
            ENCODE_TABLE[i] = (char) (48 + j);
            j++;
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }


    public static String encode(byte[] data) {
        if (null == data) {
            return null;
        }
        int bitLen = data.length * 8;
        if (bitLen == 0) {
            return "";
        }
        int pos = 0;
        // d is the leftover bit count and can only be 0, 8 or 16; c is the number of full groups,
        // and any leftover adds one padded block. For 4 input bytes bitLen is 32, c is 1, d is 8
        // and out holds 8 chars.
        int d = bitLen % 24;
        int c = bitLen / 24;
        char[] out = new char[(d != 0 ? c + 1 : c) * 4];
        for (int i = 0; i < c; i++) {
            byte b0 = data[pos++];
            byte b1 = data[pos++];
            byte b2 = data[pos++];
            byte b3, b4, b5;
            b3 = (byte) (b1 & 0x0f);
            b4 = (byte) (b0 & 0x03);
            // Java bytes are signed, so >> sign-extends negative values; the XOR clears the copied
            // sign bits so the index stays in 0–63. For b0 = (byte)0xFF, b0 >> 2 is -1, and the
            // XOR plus cast leaves 0x3F, index 63.
            if ((b0 & 0xffffff80) == 0)
                b5 = (byte) (b0 >> 2);
            else
                b5 = (byte) ((b0 >> 2) ^ 0xc0);

            byte b6;
            if ((b1 & 0xffffff80) == 0)
                b6 = (byte) (b1 >> 4);
            else
                b6 = (byte) ((b1 >> 4) ^ 0xf0);

            byte b7;
            if ((b2 & 0xffffff80) == 0)
                b7 = (byte) (b2 >> 6);
            else
                b7 = (byte) ((b2 >> 6) ^ 0xfc);
            // The indices are: the top 6 bits of b0; the low 2 of b0 with the top 4 of b1; the low
            // 4 of b1 with the top 2 of b2; the low 6 of b2. For "Man" (77, 97, 110) they are 19,
            // 22, 5 and 46, giving TWFu.
            out[i * 4] = ENCODE_TABLE[b5];
            out[i * 4 + 1] = ENCODE_TABLE[b6 | b4 << 4];
            out[i * 4 + 2] = ENCODE_TABLE[b7 | b3 << 2];
            out[i * 4 + 3] = ENCODE_TABLE[b2 & 0x3f];
        }
        // One byte left: its high 6 bits, then its low 2 bits shifted up with zero fill, then two
        // pad characters.
        if (d == 8) {
            byte b0 = data[pos];
            byte b4 = (byte) (b0 & 0x03);
            byte b5;
            if ((b0 & 0xffffff80) == 0)
                b5 = (byte) (b0 >> 2);
            else
                b5 = (byte) ((b0 >> 2) ^ 0xc0);
            out[4 * c] = ENCODE_TABLE[b5];
            out[4 * c + 1] = ENCODE_TABLE[b4 << 4];
            out[4 * c + 2] = PAD_CHAR;
            out[4 * c + 3] = PAD_CHAR;
        } else if (d == 16) {
            byte b0 = data[pos];
            byte b1 = data[pos + 1];
            byte b3 = (byte) (b1 & 0x0f);
            byte b4 = (byte) (b0 & 0x03);
            byte b5;
            if ((b0 & 0xffffff80) == 0)
                b5 = (byte) (b0 >> 2);
            else
                b5 = (byte) ((b0 >> 2) ^ 0xc0);

            byte b6;
            if ((b1 & 0xffffff80) == 0)
                b6 = (byte) (b1 >> 4);
            else
                b6 = (byte) ((b1 >> 4) ^ 0xf0);

            out[4 * c] = ENCODE_TABLE[b5];
            out[4 * c + 1] = ENCODE_TABLE[b6 | b4 << 4];
            out[4 * c + 2] = ENCODE_TABLE[b3 << 2];
            out[4 * c + 3] = PAD_CHAR;
        }
        return new String(out);
    }

}
