/*
 * Validates mainland resident ID numbers by length. Numbers of 15 characters go to the old-format
 * check; everything else goes to the 18-character check, which rejects any other length. Both
 * checks share the province lookup and the strict birthday parse, and only the 18-character form
 * has a weighted check digit.
 */
package com.sylarix.merchant.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号校验：18 位（末位校验码）和 15 位旧号
 * <p>
 * 18 位：6 位地址码（前 2 位为省级代码）+ 8 位出生日期 yyyyMMdd + 3 位顺序码 + 1 位校验码；
 * 15 位：6 位地址码 + 6 位出生日期 yyMMdd（19yy 年）+ 3 位顺序码。
 */
public class IdcardValidator {

    /**
     * 省级行政区代码
     */
    private static final String[] PROVINCE_CODES = {
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91"};

    /**
     * 前 17 位各自的加权因子
     */
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 加权和除以 11 的余数 0-10 对应的校验码
     */
    private static final char[] VERIFY_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 15 位或 18 位身份证号是否有效，末位的 x 大小写均可
     */
    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        if (idcard.length() == 15) {
            return isValidate15Idcard(idcard);
        }
        return isValidate18Idcard(idcard);
    }

    /**
     * 18 位：前 17 位为数字，省份代码和出生日期有效，出生日期不晚于今天，校验码正确
     */
    private static boolean isValidate18Idcard(String idcard) {
        if (idcard == null || idcard.length() != 18) {
            return false;
        }
        // Only the first 17 chars must be digits; the 18th may be a digit or X and is compared
        // after upper-casing.
        String idcard17 = idcard.substring(0, 17);
        if (!idcard17.matches("\\d{17}")) {
            return false;
        }
        if (!isValidProvince(idcard17.substring(0, 2))
                || !isValidBirthday(idcard17.substring(6, 14), "yyyyMMdd")) {
            return false;
        }
        // Example: a weighted sum of 167 leaves 167 % 11 = 2, so the check character must be
        // VERIFY_CODES[2], which is X.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard17.charAt(i) - '0') * POWER[i];
        }
        char checkCode = Character.toUpperCase(idcard.charAt(17));
        return VERIFY_CODES[sum % 11] == checkCode;
    }

    /**
     * 15 位：全为数字，省份代码和出生日期（19yy 年）有效
     */
    private static boolean isValidate15Idcard(String idcard) {
        if (idcard == null || !idcard.matches("\\d{15}")) {
            return false;
        }
        return isValidProvince(idcard.substring(0, 2))
                && isValidBirthday("19" + idcard.substring(6, 12), "yyyyMMdd");
    }

    private static boolean isValidProvince(String code) {
        for (String province : PROVINCE_CODES) {
            if (province.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 日期须真实存在（不接受 0230 之类），年份不早于 1900，且不晚于今天
     */
    private static boolean isValidBirthday(String birthday, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient parsing rejects impossible dates such as 19990230 instead of rolling them
        // into March.
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birthday);
        } catch (ParseException e) {
            return false;
        }
        // The first four characters are digits here, because both callers matched the whole number
        // against a digits-only pattern first.
        int year = Integer.parseInt(birthday.substring(0, 4));
        return year >= 1900 && !date.after(new Date());
    }
}
