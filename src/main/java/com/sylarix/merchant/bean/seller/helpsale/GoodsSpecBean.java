/*
 * Holds one reply for a batch help-sale setup. data gives the number of goods, whether a common
 * brokerage template is set along with its details, and the current brokerage ratio. It also
 * gives, for each goods, the specs and their prices. The template's numbers are doubles while
 * brokerage_scale on data is a string, so the two need different handling.
 */
package com.sylarix.merchant.bean.seller.helpsale;

import java.util.List;

/**
 * Specs of the goods being set up for help sale in one batch, with the shop's common
 * brokerage template.
 */
public class GoodsSpecBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int, so a missing value reads as 0.
         */
        private int is_cancel;
        private String count;//商品数量
        /**
         * An int, so a missing flag reads as 0, the same as no common template set.
         */
        private int is_template;//1 已设置通用分成
        /**
         * Null on an object that nothing has filled, so check it before calling its getters, or
         * they throw NullPointerException.
         */
        private TemplateInfoBean template_info;
        /**
         * Empty when not set, and Double.parseDouble throws NumberFormatException on empty text,
         * so guard before parsing. A value of 0.2 reads as 20%.
         */
        private String brokerage_scale;//佣金比例，如 0.2；未设置时为空
        private List<GoodsCommonBean> goods_common;

        public int getIs_cancel() {
            return is_cancel;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public int getIs_template() {
            return is_template;
        }

        public TemplateInfoBean getTemplate_info() {
            return template_info;
        }

        public String getBrokerage_scale() {
            return brokerage_scale;
        }

        public List<GoodsCommonBean> getGoods_common() {
            return goods_common;
        }

        public static class TemplateInfoBean {

            private String id;
            /**
             * Doubles default to 0.0 when absent, so a missing ratio cannot be told apart from a
             * real 0.
             */
            private double brokerage_scale;//如 0.15
            private double scale;//加减的比例，如 0.05
            /**
             * A String while scale is a double, so test it with "1".equals(getType()) or
             * "2".equals(getType()). A null type matches neither.
             */
            private String type;//0默认 1加 2减

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public double getBrokerage_scale() {
                return brokerage_scale;
            }

            public double getScale() {
                return scale;
            }

            public void setScale(double scale) {
                this.scale = scale;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Fields of the same names as GoodsInfoBean's goods_commonid, goods_id and goods_price sit
         * here on the goods and on each spec.
         */
        public static class GoodsCommonBean {

            private String goods_commonid;
            private String goods_name;
            private List<SpecBean> spec;

            public String getGoods_commonid() {
                return goods_commonid;
            }

            public void setGoods_commonid(String goods_commonid) {
                this.goods_commonid = goods_commonid;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public List<SpecBean> getSpec() {
                return spec;
            }

            public static class SpecBean {

                private String goods_id;
                private String goods_spec;
                /**
                 * Held as a string, so it must be parsed before any price arithmetic.
                 */
                private String goods_price;

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public String getGoods_spec() {
                    return goods_spec;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public void setGoods_price(String goods_price) {
                    this.goods_price = goods_price;
                }
            }
        }
    }
}
