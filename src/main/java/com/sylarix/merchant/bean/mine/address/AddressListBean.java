/*
 * Holds the saved address list: a total count as text and one list of addresses. Each address
 * implements Serializable so it can be handed between screens, and every field is a String, so
 * serializing it needs nothing more. The wrapper classes themselves are not Serializable.
 */
package com.sylarix.merchant.bean.mine.address;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收货地址列表；total 为地址总数（文本）。
 */
public class AddressListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Text, so parse it before numeric use.
         */
        private String total;
        private List<AddressBean> list;

        public String getTotal() {
            return total;
        }

        public List<AddressBean> getList() {
            return list;
        }

        /**
         * One saved address, passed to the edit screen as a Serializable extra. area is the region
         * text and area_detail the street part; state "1" marks the default address.
         */
        public static class AddressBean implements Serializable {
            private String id;
            /**
             * Region id, kept beside the region text in area.
             */
            private String area_id;
            private String receiver_name;
            private String receiver_mobile;
            private String area;
            private String area_detail;
            /**
             * Text, so compare it with "1" as a string.
             */
            private String state;

            public String getId() {
                return id;
            }

            public String getArea_id() {
                return area_id;
            }

            public String getReceiver_name() {
                return receiver_name;
            }

            public String getReceiver_mobile() {
                return receiver_mobile;
            }

            public String getArea() {
                return area;
            }

            public String getArea_detail() {
                return area_detail;
            }

            public String getState() {
                return state;
            }
        }
    }
}
