/*
 * Holds the top level goods categories as a list of entries, each with id, name, parent id and
 * logo address as text.
 */
package com.sylarix.merchant.bean.navigate;

import java.util.List;

/**
 * 一级商品分类。
 */
public class GoodsFirstClassifyBean {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Named DataEntity, not DataBean like the other wrappers; code that refers to it must use this
     * name.
     */
    public static class DataEntity {
        private String gc_id;
        private String gc_name;
        private String gc_parent_id;
        private String gc_logo;

        public String getGc_id() {
            return gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }

        public String getGc_parent_id() {
            return gc_parent_id;
        }

        public String getGc_logo() {
            return gc_logo;
        }
    }
}
