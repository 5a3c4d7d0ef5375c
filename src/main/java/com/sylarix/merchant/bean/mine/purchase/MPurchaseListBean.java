/*
 * Models a list of purchase records as a wrapper around a List of PurchaseItemBean rows. Each row
 * is a flat set of Strings passed through getters and setters with no checks or conversion.
 */
package com.sylarix.merchant.bean.mine.purchase;

import java.util.List;

public class MPurchaseListBean {

    /**
     * getData returns the same list object that setData received, so changes made through either
     * reference show in both. It is null until setData is called.
     */
    private List<PurchaseItemBean> data;

    public List<PurchaseItemBean> getData() {
        return data;
    }

    public void setData(List<PurchaseItemBean> data) {
        this.data = data;
    }

    public static class PurchaseItemBean {

        private String expire_time;
        private String goods_class_name;
        private String goods_variety;
        /**
         * min_price is a separate field from expect_price in MPurchaseDetailBean, and nothing here
         * copies or compares the two. Like quantity, it stays a String that callers must parse
         * before doing any arithmetic.
         */
        private String min_price;
        private String quantity;
        private String status;
        private String purchase_id;

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getGoods_class_name() {
            return goods_class_name;
        }

        public void setGoods_class_name(String goods_class_name) {
            this.goods_class_name = goods_class_name;
        }

        public String getGoods_variety() {
            return goods_variety;
        }

        public void setGoods_variety(String goods_variety) {
            this.goods_variety = goods_variety;
        }

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPurchase_id() {
            return purchase_id;
        }

        public void setPurchase_id(String purchase_id) {
            this.purchase_id = purchase_id;
        }
    }
}
