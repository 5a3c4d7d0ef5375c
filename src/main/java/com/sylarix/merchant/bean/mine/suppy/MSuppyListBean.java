/*
 * Wraps a List of SuppyItemBean rows for a list of supply records. Every row value is a String
 * that passes through its getter and setter unchanged, with no checks or conversion.
 */
package com.sylarix.merchant.bean.mine.suppy;

import java.util.List;

public class MSuppyListBean {

    /**
     * getData hands back the same List that setData stored, so edits to it are shared with every
     * holder of this bean. It is null until set.
     */
    private List<SuppyItemBean> data;

    public List<SuppyItemBean> getData() {
        return data;
    }

    public void setData(List<SuppyItemBean> data) {
        this.data = data;
    }

    public static class SuppyItemBean {

        private String expire_time;
        private String goods_class_name;
        private String goods_variety;
        /**
         * These fields are separate from the same-named ones in MSuppyDetailBean, and nothing
         * copies values between the two classes. Price and amount stay text here and must be
         * parsed by callers before any comparison or arithmetic.
         */
        private String supply_price;
        private String supply_amount;
        private String status;
        private String supply_id;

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

        public String getSupply_price() {
            return supply_price;
        }

        public void setSupply_price(String supply_price) {
            this.supply_price = supply_price;
        }

        public String getSupply_amount() {
            return supply_amount;
        }

        public void setSupply_amount(String supply_amount) {
            this.supply_amount = supply_amount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSupply_id() {
            return supply_id;
        }

        public void setSupply_id(String supply_id) {
            this.supply_id = supply_id;
        }
    }
}
