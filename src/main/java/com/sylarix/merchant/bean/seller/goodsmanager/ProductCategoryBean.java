/*
 * Lists goods categories for the product center's tabs, each DataBean pairing a gc_id with its
 * gc_name. getData returns the held list itself, so changes made through it show in this bean.
 */
package com.sylarix.merchant.bean.seller.goodsmanager;

import java.util.List;

/**
 * Goods categories shown as tabs of the product center.
 */
public class ProductCategoryBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String gc_id;
        private String gc_name;

        public String getGc_id() {
            return gc_id;
        }

        public void setGc_id(String gc_id) {
            this.gc_id = gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }

        public void setGc_name(String gc_name) {
            this.gc_name = gc_name;
        }
    }
}
