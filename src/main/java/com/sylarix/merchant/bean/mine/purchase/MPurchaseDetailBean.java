/*
 * Holds one purchase record as plain mutable data. The outer object's single field points to a
 * PurchaseInfoBean, which keeps every value as a String. That bean nests a DescriptionBean made of
 * a text and a list of image strings. No method computes, checks or converts anything: each getter
 * returns what its setter last stored, or null before any set. Reading a nested value means
 * calling getPurchase_info() and then getDescription(), and either step can yield null.
 */
package com.sylarix.merchant.bean.mine.purchase;

import java.util.List;

public class MPurchaseDetailBean {

    /**
     * The outer object's only field stays null until setPurchase_info is called, so callers must
     * check it before reading any purchase value through it.
     */
    private PurchaseInfoBean purchase_info;

    public PurchaseInfoBean getPurchase_info() {
        return purchase_info;
    }

    public void setPurchase_info(PurchaseInfoBean purchase_info) {
        this.purchase_info = purchase_info;
    }

    /**
     * Static nested, so it can be created and filled without an outer MPurchaseDetailBean. Each
     * field pairs with one getter and one setter that store and return the value unchanged.
     */
    public static class PurchaseInfoBean {

        private String purchase_id;
        private String goods_class_id;
        /**
         * goods_class_id, goods_class_id2 and goods_class_id3 are three separate strings with no
         * link enforced here, so setting one leaves the others as they were.
         */
        private String goods_class_id2;
        private String goods_class_id3;
        private String goods_class_name;
        private String goods_variety;
        /**
         * Quantity and price are Strings rather than numbers, so a value such as "12.5" stays text
         * here. Callers that compute with them must parse it themselves and handle null or
         * non-numeric content.
         */
        private String quantity;
        private String expect_price;
        private String expect_origin;
        private String expect_origin_name;
        private String expire_time;
        private String call_name;
        private String contact_number;
        private String deliver_to;
        private String deliver_to_name;
        /**
         * The only non-String field in this bean; it is null until setDescription is called and is
         * set independently of every other field.
         */
        private DescriptionBean description;
        private String page_view;
        /**
         * status and is_del are raw strings with no set of allowed values checked, so any text,
         * including an empty one, is accepted and returned as is.
         */
        private String status;
        private String is_del;

        public String getPurchase_id() {
            return purchase_id;
        }

        public void setPurchase_id(String purchase_id) {
            this.purchase_id = purchase_id;
        }

        public String getGoods_class_id() {
            return goods_class_id;
        }

        public void setGoods_class_id(String goods_class_id) {
            this.goods_class_id = goods_class_id;
        }

        public String getGoods_class_id2() {
            return goods_class_id2;
        }

        public void setGoods_class_id2(String goods_class_id2) {
            this.goods_class_id2 = goods_class_id2;
        }

        public String getGoods_class_id3() {
            return goods_class_id3;
        }

        public void setGoods_class_id3(String goods_class_id3) {
            this.goods_class_id3 = goods_class_id3;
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

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getExpect_price() {
            return expect_price;
        }

        public void setExpect_price(String expect_price) {
            this.expect_price = expect_price;
        }

        public String getExpect_origin() {
            return expect_origin;
        }

        public void setExpect_origin(String expect_origin) {
            this.expect_origin = expect_origin;
        }

        public String getExpect_origin_name() {
            return expect_origin_name;
        }

        public void setExpect_origin_name(String expect_origin_name) {
            this.expect_origin_name = expect_origin_name;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getCall_name() {
            return call_name;
        }

        public void setCall_name(String call_name) {
            this.call_name = call_name;
        }

        public String getContact_number() {
            return contact_number;
        }

        public void setContact_number(String contact_number) {
            this.contact_number = contact_number;
        }

        public String getDeliver_to() {
            return deliver_to;
        }

        public void setDeliver_to(String deliver_to) {
            this.deliver_to = deliver_to;
        }

        public String getDeliver_to_name() {
            return deliver_to_name;
        }

        public void setDeliver_to_name(String deliver_to_name) {
            this.deliver_to_name = deliver_to_name;
        }

        public DescriptionBean getDescription() {
            return description;
        }

        public void setDescription(DescriptionBean description) {
            this.description = description;
        }

        public String getPage_view() {
            return page_view;
        }

        public void setPage_view(String page_view) {
            this.page_view = page_view;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        /**
         * Pairs a free text with a list of image strings. The two are set separately, so a
         * description may have text and a null list, or the reverse.
         */
        public static class DescriptionBean {

            private String text;
            private List<String> img;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            /**
             * Returns the very List stored by setImg, not a copy, so adding or removing entries
             * through the result changes this bean. It returns null if setImg was never called.
             */
            public List<String> getImg() {
                return img;
            }

            public void setImg(List<String> img) {
                this.img = img;
            }
        }
    }
}
