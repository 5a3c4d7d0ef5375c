/*
 * Holds a flat list of friend entries, each with an image, a nickname and two totals kept as text.
 * There are no setters, so the list and each field stay null unless filled from outside, and
 * callers must guard both.
 */
package com.sylarix.merchant.bean.order.buyer;

import java.util.List;

/**
 * 卖家中心“好友在买”：购买过本店商品的好友及其购买总数、总金额。
 */
public class FriendBuyBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String image;
        private String nickname;
        private String total_count;
        private String total_amount;

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTotal_count() {
            return total_count;
        }

        public String getTotal_amount() {
            return total_amount;
        }
    }
}
