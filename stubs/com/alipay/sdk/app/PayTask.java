// Stand-in for the Alipay SDK: see the class comment below.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for the Alipay SDK's PayTask. There is no Alipay here, so no payment is made: every
 * payment answers as one the user did not make (resultStatus 6001, cancelled by the user), unless
 * a test has set {@link #userPays}, and no web page is taken over as an Alipay H5 payment.
 */
public class PayTask {

    /** Alipay's status for a payment the user left without paying. */
    static final String STATUS_UNPAID = "6001";

    /** Set by a test alone: the user pays what Alipay asks (resultStatus 9000). */
    public static boolean userPays;

    public PayTask(Activity activity) {
    }

    /** Pays the order; the answer is Alipay's result string. */
    public String pay(String orderInfo, boolean showLoading) {
        // Returns at once; Alipay's pay blocks until the user leaves its payment screen.
        return userPays ? "resultStatus={9000};memo={};result={}"
                : "resultStatus={" + STATUS_UNPAID + "};memo={用户取消};result={}";
    }

    /** The order of an Alipay H5 payment page, or "" when the page is not one this SDK takes over. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        return "";
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel(STATUS_UNPAID, "");
    }
}
