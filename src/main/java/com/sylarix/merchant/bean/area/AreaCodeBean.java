/*
 * Holds a response with info text, a numeric state and a list of country entries, each pairing a
 * country name with a nation_code such as the en-US shown in the sample.
 */
package com.sylarix.merchant.bean.area;

import java.util.List;

public class AreaCodeBean {


    /**
     * country : United States
     * nation_code : en-US
     */

    public String info;
    /**
     * info and state have no getters here and are read directly as public fields.
     */
    public int state;
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        public String country;
        public String nation_code;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getNation_code() {
            return nation_code;
        }

        public void setNation_code(String nation_code) {
            this.nation_code = nation_code;
        }
    }
}
