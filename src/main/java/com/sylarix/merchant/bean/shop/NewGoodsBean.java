/*
 * Mirrors a three-level reply. The outer data holds an object whose data list holds day groups,
 * and each group's data list holds goods. That nesting is why the class names run DataBeanXX,
 * DataBeanX and DataBean from outer to inner. A caller walks bean.getData().getData() to get the
 * groups, then group.getData() for their goods; any level may be null.
 */
package com.sylarix.merchant.bean.shop;

import java.util.List;

/**
 * One page of a shop's newest goods, grouped by the day they were added.
 */
public class NewGoodsBean {

    private DataBeanXX data;

    public DataBeanXX getData() {
        return data;
    }

    public void setData(DataBeanXX data) {
        this.data = data;
    }

    public static class DataBeanXX {

        /**
         * Day groups for this page. Nothing here merges groups, so two entries with the same time
         * stay separate.
         */
        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        public void setData(List<DataBeanX> data) {
            this.data = data;
        }

        public static class DataBeanX {

            /**
             * Kept as text. A caller must parse it and multiply by 1000 before using it as Java
             * milliseconds; for example, "1500000000" becomes 1500000000000L.
             */
            private String time;//秒
            private List<DataBean> data;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public static class DataBean {

                /**
                 * All goods fields are strings as received; goods_img and goods_sale have getters
                 * only.
                 */
                private String goods_id;
                private String goods_name;
                private String goods_img;
                private String goods_price;
                private String goods_sale;

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getGoods_img() {
                    return goods_img;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public void setGoods_price(String goods_price) {
                    this.goods_price = goods_price;
                }

                public String getGoods_sale() {
                    return goods_sale;
                }
            }
        }
    }
}
