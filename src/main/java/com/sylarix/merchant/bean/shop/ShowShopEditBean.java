/*
 * Holds one DataBean with the saved settlement fields as strings for refilling the form; only
 * store_type and description can be changed after parsing.
 */
package com.sylarix.merchant.bean.shop;

/**
 * The shop as last submitted, loaded to refill the settlement form.
 */
public class ShowShopEditBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * More codes than 0 and 1 may arrive, so any mapping to form choices must handle unknown
         * values.
         */
        private String store_type;//数字：0个人 1企业 …
        private String store_name;
        private String real_name;
        private String description;
        private String manager_mobile;
        /**
         * store_province is the readable text and store_town the region id. Keep the two together
         * when refilling, because the text alone cannot rebuild the id.
         */
        private String store_province;//省市区文字
        private String store_town;//地区id
        private String store_address;//详细地址

        public String getStore_type() {
            return store_type;
        }

        public void setStore_type(String store_type) {
            this.store_type = store_type;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getManager_mobile() {
            return manager_mobile;
        }

        public String getStore_province() {
            return store_province;
        }

        public String getStore_town() {
            return store_town;
        }

        public String getStore_address() {
            return store_address;
        }
    }
}
