/*
 * Models a freight template loaded for editing: a title plus an ordered list of rules under a data
 * field nested inside data. The position of a rule carries meaning, so the default rule must stay
 * at index 0 and area rules follow it. Every rule field has a setter, and the edit screen can
 * write typed text back into the same objects. No value is validated or converted here, so numbers
 * stay text until they are sent or parsed.
 */
package com.sylarix.merchant.bean.seller;

import java.util.List;

/**
 * A freight template loaded for editing. The first rule in data.data is the default one, the
 * rest are per-area rules.
 */
public class FreightEditBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private String title;
        /**
         * Order is part of the meaning: inserting before index 0 or sorting the list changes which
         * rule counts as the default. An empty list has no default rule to read.
         */
        private List<DataBean> data;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String id;//delivery_extend_id
            /**
             * Area ids and name are text; the default rule at index 0 is read from its position,
             * not from these.
             */
            private String area_id;
            private String top_area_id;
            private String area_name;
            /**
             * Piece counts and prices are free text with setters and no checks, so an empty or
             * non-numeric entry stays here until the caller parses it.
             */
            private String snum;//首件数
            private String sprice;//首件运费
            private String xnum;//续件数
            private String xprice;//续件运费

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getArea_id() {
                return area_id;
            }

            public void setArea_id(String area_id) {
                this.area_id = area_id;
            }

            public String getTop_area_id() {
                return top_area_id;
            }

            public void setTop_area_id(String top_area_id) {
                this.top_area_id = top_area_id;
            }

            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public String getSnum() {
                return snum;
            }

            public void setSnum(String snum) {
                this.snum = snum;
            }

            public String getSprice() {
                return sprice;
            }

            public void setSprice(String sprice) {
                this.sprice = sprice;
            }

            public String getXnum() {
                return xnum;
            }

            public void setXnum(String xnum) {
                this.xnum = xnum;
            }

            public String getXprice() {
                return xprice;
            }

            public void setXprice(String xprice) {
                this.xprice = xprice;
            }
        }
    }
}
