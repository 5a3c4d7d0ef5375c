/*
 * Response model for the area picker. Each row's id and name come from the reply, while the
 * selection flag is changed on the phone as the user ticks rows.
 */
package com.sylarix.merchant.bean.area;

import java.util.List;

/**
 * 省份 / 城市列表（运费模板选择地区），data 为地区行。
 */
public class ProvinceBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String area_id;
        private String area_name;

        /**
         * 选中状态，仅在本地列表中使用，不来自服务器
         */
        private boolean is_select;

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public boolean getIs_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }
    }
}
