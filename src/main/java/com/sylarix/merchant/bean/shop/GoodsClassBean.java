/*
 * Wraps the goods-class list under data; each entry pairs an id with a display name.
 */
package com.sylarix.merchant.bean.shop;

import java.util.List;

/**
 * The shop's goods classes offered in the class popup of the shop page.
 */
public class GoodsClassBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * gc_name is public and is read directly by GoodsClassAdapter.
     */
    public static class DataBean {

        private String gc_id;
        /**
         * It has no accessors, unlike gc_id, so making it private would cut off every direct
         * reader.
         */
        public String gc_name;

        public String getGc_id() {
            return gc_id;
        }

        public void setGc_id(String gc_id) {
            this.gc_id = gc_id;
        }
    }
}
