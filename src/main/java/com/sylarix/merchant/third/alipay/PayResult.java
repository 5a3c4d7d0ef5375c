/*
 * Splits the raw string returned by the Alipay PayTask.pay call on semicolons and keeps the
 * resultStatus and result values, dropping memo. Fields stay null when the input is empty or a
 * part is missing.
 */
package com.sylarix.merchant.third.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 "resultStatus={..};memo={..};result={..}"
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    /**
     * 取 key={value} 中的 value
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between the "{" after the key and the last "}", so braces inside the
        // value are kept; for "result={a}" this yields "a".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    /**
     * 结果码：9000 成功，8000 处理中，6001 用户取消，6002 网络错误，其余失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 同步返回的支付结果
     */
    public String getResult() {
        return result;
    }
}
