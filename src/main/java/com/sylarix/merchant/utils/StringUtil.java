/*
 * Validates and formats strings shown to or typed by users: regex checks for e-mail, phone, fax,
 * bank card, code and number formats, masking of phone numbers, accounts and nicknames, joining
 * and splitting comma lists, and two-decimal money text. Most helpers use isEmpty as their shared
 * emptiness test, which treats null, blank text and the literal text "null" as empty. The masking
 * methods first classify their input with isMobile, isBankcardSn or isEmail and return it
 * unchanged when no format matches. The static methods share no state.
 */
package com.sylarix.merchant.utils;

import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    private int maxChars;

    /**
     * 判断字符串中是否不含非法字符
     */
    public static boolean IfStrAvailable(String cs) {
        // Returns false as soon as any listed ASCII or full-width character occurs; an empty
        // string returns true and a null argument throws NullPointerException.
        if (cs.indexOf("?") > -1 || cs.indexOf("@") > -1 || cs.indexOf("!") > -1 || cs.indexOf("#") > -1 || cs.indexOf("/") > -1
                || cs.indexOf("\\") > -1 || cs.indexOf("*") > -1 || cs.indexOf("&") > -1 || cs.indexOf("$") > -1 || cs.indexOf(",") > -1
                || cs.indexOf(".") > -1 || cs.indexOf("。") > -1 || cs.indexOf("，") > -1 || cs.indexOf("￥") > -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断昵称是否合法 包括是否为空
     */
   public static boolean IfNickNameLegitimate(String nicename){
       // Only the exact empty string counts as empty here, so a blank name such as "  " passes
       // when it holds none of the listed characters.
       boolean notEmpty=!nicename.equals("");
       if (nicename.indexOf("?") > -1 || nicename.indexOf("@") > -1 || nicename.indexOf("!") > -1
               || nicename.indexOf("#") > -1 || nicename.indexOf("/") > -1 || nicename.indexOf("\\") > -1 || nicename.indexOf("*") > -1
               || nicename.indexOf("&") > -1 || nicename.indexOf("$") > -1 || nicename.indexOf(",") > -1 || nicename.indexOf(".") > -1
               || nicename.indexOf("。") > -1 || nicename.indexOf("，") > -1 || nicename.indexOf("￥") > -1|| nicename.indexOf("、") > -1
               || nicename.indexOf("：") > -1|| nicename.indexOf("；") > -1|| nicename.indexOf("……") > -1|| nicename.indexOf("”") > -1
               || nicename.indexOf("“") > -1|| nicename.indexOf("&") > -1|| nicename.indexOf("~") > -1|| nicename.indexOf("（") > -1
               || nicename.indexOf("）") > -1|| nicename.indexOf("《") > -1|| nicename.indexOf("》") > -1
               || nicename.indexOf("{") > -1|| nicename.indexOf("}") > -1|| nicename.indexOf("【") > -1) {
           return false;

       }else {

           return notEmpty;
       }
   }

    public static boolean isEmail(String email) {
        if (null == email || "".equals(email))
            return false;
        Pattern p = Pattern.compile("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static boolean isPhone(String str) {
        if (null == str || "".equals(str))
            return false;
        // Accepts an 11-digit mobile number or a landline such as "010-23456789": "0" plus 2–3
        // digits, a dash, then 7–8 digits starting with 2–9.
        Pattern p = Pattern.compile("(^[1][3,4,5,7,8][0-9]{9}$)|(^(0[0-9]{2,3}-)([2-9][0-9]{6,7})$)");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static boolean isFax(String str) {
        if (null == str || "".equals(str))
            return false;
        // Two dash-ended groups of 2–4 digits, then 6–8 digits, e.g. "86-10-1234567".
        Pattern p = Pattern.compile("^(\\d{2,4}-)(\\d{2,4}-)\\d{6,8}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 手机号码
     */
    public static boolean isMobile(String data) {
        // Exactly 11 characters: "1", one digit from 3 to 9, then nine digits; the masking
        // methods' substring offsets rely on this length.
        Pattern p = Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$");
        Matcher m = p.matcher(data);
        return m.matches();
    }

    public static boolean IsTelephone(String phoneNum) {
        Logger.e("TAG","phoneNum4:"+Pattern.matches("0\\d{2,3}-\\d{7,8}", phoneNum));
        // Pattern.matches must match the whole string, so "010-1234567x" fails.
        return Pattern.matches("0\\d{2,3}-\\d{7,8}", phoneNum);

    }

    /**
     * 去掉字母、数字、汉字以外的字符
     */
    public static String stringFilter(String str) {
        // Removes everything except ASCII letters, digits and CJK ideographs U+4E00–U+9FA5, e.g.
        // "ab-12 中!" becomes "ab12中".
        return Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]").matcher(str).replaceAll("").trim();
    }

    public static boolean isConfirmCode(String str) {
        Pattern p = Pattern.compile("^[0-9]{6}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    //功能： 判断输入的银行账号是否正确   利用正则表达式判断
    public static boolean isBankcardSn(String account) {
        Pattern pat = Pattern.compile("\\d{16,22}");
        Matcher m = pat.matcher(account);
        return m.matches();
    }

    /**
     * The * quantifier lets the empty string match, so "" returns true.
     */
    public static boolean isNumber(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 判断是否是正整数
     */
    public static boolean isNum(String string) {
        // Rejects zero and leading zeros: "+12" and "12" match, "0" and "012" do not.
        Pattern pattern1 = Pattern.compile("^\\+?[1-9][0-9]*$");
        Matcher matcher1 = pattern1.matcher(string);
        return matcher1.matches();

    }

    /**
     * 判断是否全为中文
     */
    public static boolean isAllChinese(String string) {
        // Also true for the empty string, because * allows zero characters.
        Pattern pattern1 = Pattern.compile("^[\u4E00-\u9FA5]*$");
        Matcher matcher1 = pattern1.matcher(string);
        return matcher1.matches();

    }





    /**
     * 设置textView自动换行
     */
    public static void autoLine(EditText mView) {
        // Multi-line input with single-line mode and horizontal scrolling off makes long text wrap
        // instead of scroll; top gravity keeps it at the top.
        mView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mView.setGravity(Gravity.TOP);
        mView.setSingleLine(false);
        mView.setHorizontallyScrolling(false);

    }

    public static boolean isEmpty(String str) {
        if (str == null || str.isEmpty() || str.trim().isEmpty()
                || TextUtils.equals(str,"null")) {
            return true;
        } else {
            return false;
        }
    }
    public static String getString(String str) {
        if (isEmpty(str)) {
            // Placeholder text returned for any value isEmpty rejects.
            return "暂无";
        } else {
            return str;
        }
    }
    public static String splice(List<String> strList) {
        String str = "";
        if (strList == null || strList.size() <= 0) {

        } else {
            // Entries that isEmpty rejects are skipped, so ["a", null, "b"] builds "a,b," and the
            // trailing comma is cut to "a,b"; a null or empty list gives "".
            for (int i = 0; i < strList.size(); i++) {
                if (!isEmpty(strList.get(i))) {

                    str = str + strList.get(i) + ",";
                }
            }
            if (str.length() > 0) {
                str=str.substring(0,str.length()-1);
            }
        }
        return str;
    }
    public static List<String> strToList(String str){
        List<String> strList =new ArrayList<>();
        if(isEmpty(str)){
            // Empty input yields null rather than an empty list, so callers must check for null.
            strList=null;
        }else{
            if(!str.contains(",")){
                strList.add(str);
            }else{
                // String.split drops trailing empty parts, so "a,b," gives [a, b] while ",a" gives
                // ["", a].
                String[] array=str.split(",");
                for (int i=0;i<array.length;i++){
                    strList.add(array[i]);
                }
            }
        }
        return strList;
    }

    public static String listToStr(List<String> strList){
        StringBuilder buffer=new StringBuilder();
        if(strList==null || strList.size()<=0){
            //do numthing
        }else{
            // Unlike splice, every element is kept: ["a", "", "b"] gives "a,,b" and a null element
            // is written as "null".
            for(int i=0;i<strList.size();i++){
                if(i<strList.size()-1){
                    buffer.append(strList.get(i)+",");
                }else{
                    buffer.append(strList.get(i));
                }
            }
        }
        return buffer.toString();
    }

    public static String keep2Decimal(double Moneys){
        // Works on the Double text form: 3.5 gives "3.50", 3.0 gives "3.00", and 3.456 stays
        // "3.456".
        String moneyStr=String.valueOf(Moneys);
        if(moneyStr.contains(".")){
                String[] array=moneyStr.split("\\.");
                if(array[1].length()==1){
                    moneyStr=moneyStr+"0";
                }
        }else{
            moneyStr=moneyStr+".00";
        }
        return moneyStr;
    }
    /**
     * 手机号加密
     */
    public static String encryptMobile(String str) {
        if (!StringUtil.isEmpty((str))) {
            if (StringUtil.isMobile(str)) {
                // Keeps the first 3 and last 4 digits: "13812345678" becomes "138****5678".
                str = str.substring(0, 3) + "****" + str.substring(str.length() - 4);
            }
        } else {
            str = "";
        }
        return str;
    }

    /**
     * 手机号加密（手机号前两位+*******+手机号后两位）
     */
    public static String encryptMobileSeven(String str){
        if (!StringUtil.isEmpty((str))) {
            if (StringUtil.isMobile(str)) {
                // Keeps two digits at each end: "13812345678" becomes "13*******78", still 11
                // characters.
                str = str.substring(0, 2) + "*******" + str.substring(str.length() - 2);
            }
        } else {
            str = "";
        }
        return str;
    }

    /**
     * 账号加密
     */
    public static String encryptAccount(String str) {
        if (!StringUtil.isEmpty(str)) {
            // The order matters: a digit string of 16–22 characters is masked as a card before the
            // mobile and e-mail checks run.
            if (StringUtil.isBankcardSn(str)) {
                // All but the last four digits become asterisks, e.g. 16 digits give 12 asterisks
                // plus the last 4.
                str = replaceNum(str.substring(0, str.length() - 4)) + str.substring(str.length() - 4);
            } else if (StringUtil.isMobile(str)) {
                str = str.substring(0, 3) + "****" + str.substring(str.length() - 4);
            } else if (StringUtil.isEmail(str)) {
                if (str.contains("@")) {
                    String s = str.split("@")[0];
                    if (!isEmpty(s)) {
                        if (s.length() > 3) {
                            String j = s.substring((s.length() - 3));
                            str = s.substring(0, 3) + replaceNum(j) + "@" + str.split("@")[1];
                        }
                    }
                }

            }
        } else {
            str = "";
        }

        return str;
    }

    public static String replaceNum(String str) {
        String j = "";
        // Produces one asterisk per character, but blank or "null" input gives "" instead of
        // asterisks.
        if (isEmpty(str)) {
        } else {

            for (int i = 0; i < str.length(); i++) {
                j = j + "*";
            }
        }
        return j;
    }

    /**
     * double转化成String类型，保留两位小数
     */
    public static String doubleToString(double value) {
        // Always two fraction digits and at least one integer digit: 12 gives "12.00", 0.5 gives
        // "0.50"; symbols follow the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        String s2 = df.format(value);
        return s2;
    }

    /**
     * 隐藏昵称：两个字时隐藏第二个字，更长时只保留首尾字
     */
    public static String hideNickName(String str) {
        if (isEmpty(str)) {
            str = "";
        } else {
            // Counts UTF-16 chars: "Al" becomes "A*", "Alice" becomes "A***e", and a single
            // character stays unchanged.
            if (str.length() == 2 ){
                String nickName=str;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < nickName.length(); i++) {
                    char c = nickName.charAt(i);
                    if (i > 0) {
                        sb.append('*');
                    } else {
                        sb.append(c);
                    }
                }
                str=sb.toString();
            }else if(str.length() > 2){
                String nickName=str;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < nickName.length(); i++) {
                    char c = nickName.charAt(i);
                    if (i > 0 && i < nickName.length() - 1) {
                        sb.append('*');
                    } else {
                        sb.append(c);
                    }
                }
                str=sb.toString();
            }
        }

        return str;
    }
}
