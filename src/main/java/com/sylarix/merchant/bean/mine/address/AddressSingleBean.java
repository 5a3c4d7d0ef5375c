/*
 * Holds the address used when placing an order, as a list whose first item is the default. Callers
 * must check the list for null and for emptiness before taking index 0.
 */
package com.sylarix.merchant.bean.mine.address;

import java.util.List;

/**
 * 收货地址（下单用）：data 的第一项为默认地址，列表为空表示还没有地址。
 */
public class AddressSingleBean {
    private List<AddressBean> data;

    public List<AddressBean> getData() {
        return data;
    }

    /**
     * address_info is the full address text shown on the order page.
     */
    public static class AddressBean {
        /**
         * Address id and region id as text.
         */
        private String id;
        private String area_id;
        private String receiver_name;
        private String receiver_mobile;
        /**
         * One prebuilt text rather than separate parts, so it cannot be split back into region and
         * street.
         */
        private String address_info;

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

        public String getAddress_info() {
            return address_info;
        }
    }
}
