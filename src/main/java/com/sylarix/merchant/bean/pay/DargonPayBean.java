/*
 * Holds one url string that is null until set; setUrl is the only writer and does not check the
 * value.
 */
package com.sylarix.merchant.bean.pay;

/**
 * Bank card payment reply: url is the bank's wap page that DargonPayResultActicity opens.
 */
public class DargonPayBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
