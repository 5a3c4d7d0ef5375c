/*
 * Holds the shop's freight templates in two lists: data with full entries, including fee
 * descriptions, and all with only id and title. The nationwide entries have no fee text, so code
 * that shows fees must read them from data. Both lists start as null, and all has no setter, so it
 * is only ever filled from outside.
 */
package com.sylarix.merchant.bean.seller;

import java.util.List;

/**
 * Freight templates of the shop: data holds the shop's own templates, all the nationwide
 * template that FreightAdapter puts first.
 */
public class FreightBean {

    private List<DataBean> data;
    private List<AllBean> all;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<AllBean> getAll() {
        return all;
    }

    public static class DataBean {

        /**
         * Text id, compared as a string when a template is picked or edited.
         */
        private String id;
        private String title;
        private String default_fee;//默认运费说明
        private String area_fee;//指定地区运费说明，没有时为null

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDefault_fee() {
            return default_fee;
        }

        public String getArea_fee() {
            return area_fee;
        }
    }

    /**
     * Carries id and title only, so it has no default_fee or area_fee to show.
     */
    public static class AllBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
