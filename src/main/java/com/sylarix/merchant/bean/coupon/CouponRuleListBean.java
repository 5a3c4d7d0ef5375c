/*
 * Wraps the list of coupon rules, each entry a title with a block of content, all read only
 * through getters.
 */
package com.sylarix.merchant.bean.coupon;

import java.util.List;

/**
 * 优惠券使用规则，每条一个标题与一段 HTML 内容。
 */
public class CouponRuleListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        /**
         * Returned as received; it needs an HTML-capable view, since plain text display would show
         * the tags.
         */
        public String getContent() {
            return content;
        }
    }
}
