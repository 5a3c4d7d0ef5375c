/*
 * Read-only reply of the cart price calculation. Amounts stay as text so they can be shown exactly
 * as sent, with no floating-point rounding.
 */
package com.sylarix.merchant.bean.car;

import java.util.List;

/**
 * 购物车选中商品的金额计算结果：总价、已减金额，以及已满足条件的活动 id。
 */
public class CalAmountBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 金额为两位小数的文本，如 "12.50"
         */
        private String total_amount;
        private String discount_amount;
        /**
         * Each entry is an activity id as text. The list is null if the reply omits it.
         */
        private List<String> activity_ids;

        public String getTotal_amount() {
            return total_amount;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public List<String> getActivity_ids() {
            return activity_ids;
        }
    }
}
