/*
 * Models a list of collected shops: the outer class pairs a total count text with a list of
 * StoreInfoBean, each store carries its favourite record fields, category text and a list of
 * StoreGoodsBean, and each goods entry holds ids, price, name and image text. Unlike the beans in
 * the micro package, fields are private and every field has a getter and setter, and each class
 * has a no-arg constructor and one taking all its fields. The three toString methods nest, so
 * printing the outer object prints each store and, through it, each goods entry.
 */
package com.sylarix.merchant.bean.mine.collection;

import java.util.List;

public class ShopCollectionListBean {

    /**
     * Kept as a String and not tied to storeInfoList; it can differ from the list's size, and
     * nothing here keeps the two in step.
     */
    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it alter this bean.
     */
    public List<StoreInfoBean> getStoreInfoList() {
        return storeInfoList;
    }

    public void setStoreInfoList(List<StoreInfoBean> storeInfoList) {
        this.storeInfoList = storeInfoList;
    }

    /**
     * Null after the no-arg constructor; the two-argument constructor stores the given list
     * reference as is.
     */
    private List<StoreInfoBean> storeInfoList;

    public ShopCollectionListBean() {
    }

    public ShopCollectionListBean(String total, List<StoreInfoBean> storeInfoList) {
        this.total = total;
        this.storeInfoList = storeInfoList;
    }

    /**
     * Concatenates the list through its own toString, so each StoreInfoBean's text appears inline;
     * a null field prints as null rather than failing.
     */
    @Override
    public String toString() {
        return "ShopCollectionListBean{" +
                "total='" + total + '\'' +
                ", storeInfoList=" + storeInfoList +
                '}';
    }

    public static class StoreInfoBean {
        /**
         * The only field in the file with an initializer, so a store built by the no-arg
         * constructor starts unselected while all other fields are null.
         */
        private boolean isSelected = false;
        private String favId;
        private String favTime;
        private String favType;
        private String storeId;
        private String storeName;
        private String storeLogo;
        private String gcIds;
        private String state;
        private String gcNames;
        private String goodsTotal;
        private List<StoreGoodsBean> goodsList;

        public StoreInfoBean() {

        }

        /**
         * Takes isSelected as a boxed Boolean and unboxes it into the primitive field, so passing
         * null throws NullPointerException; goodsList is stored as the same reference.
         */
        public StoreInfoBean(Boolean isSelected, String favId, String favTime, String favType, String storeId,
                             String storeName, String storeLogo, String gcIds, String state, String gcNames, String goodsTotal, List<StoreGoodsBean> goodsList) {
            this.favId = favId;
            this.favTime = favTime;
            this.favType = favType;
            this.storeId = storeId;
            this.storeName = storeName;
            this.isSelected = isSelected;
            this.storeLogo = storeLogo;
            this.gcIds = gcIds;
            this.state = state;
            this.gcNames = gcNames;
            this.goodsTotal = goodsTotal;
            this.goodsList = goodsList;
        }

        /**
         * Prints every field including goodsList, whose elements render through
         * StoreGoodsBean.toString; isSelected appears quoted like the text fields.
         */
        @Override
        public String toString() {
            return "StoreInfoBean{" +
                    "favType='" + favType + '\'' +
                    "favId='" + favId + '\'' +
                    "favTime='" + favTime + '\'' +
                    "storeId='" + storeId + '\'' +
                    ", storeName='" + storeName + '\'' +
                    ", isSelected='" + isSelected + '\'' +
                    ", storeLogo='" + storeLogo + '\'' +
                    ", gcIds='" + gcIds + '\'' +
                    ", state='" + state + '\'' +
                    ", gcNames='" + gcNames + '\'' +
                    ", goodsTotal='" + goodsTotal + '\'' +
                    ", goodsList=" + goodsList +
                    '}';
        }

        public String getFavId() {
            return favId;
        }

        public void setFavId(String favId) {
            this.favId = favId;
        }

        public String getFavType() {
            return favType;
        }

        public void setFavType(String favType) {
            this.favType = favType;
        }

        public String getFavTime() {
            return favTime;
        }

        public void setFavTime(String favTime) {
            this.favTime = favTime;
        }

        public String getGoodsTotal() {
            return goodsTotal;
        }

        public void setGoodsTotal(String goodsTotal) {
            this.goodsTotal = goodsTotal;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        /**
         * Named isSelected and setSelected rather than getIsSelected, following the JavaBeans
         * boolean pattern, so introspection sees a property called selected.
         */
        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getStoreLogo() {
            return storeLogo;
        }

        public void setStoreLogo(String storeLogo) {
            this.storeLogo = storeLogo;
        }

        public String getGcIds() {
            return gcIds;
        }

        public void setGcIds(String gcIds) {
            this.gcIds = gcIds;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getGcNames() {
            return gcNames;
        }

        public void setGcNames(String gcNames) {
            this.gcNames = gcNames;
        }

        /**
         * Returns the stored list without copying; it may be null if never set.
         */
        public List<StoreGoodsBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<StoreGoodsBean> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * Holds one goods entry; price is text, so callers must parse it before any sum or
         * comparison.
         */
        public static class StoreGoodsBean {

            private String goodsCommonid;
            private String goodsId;
            private String goodsPrice;
            private String goodsName;
            private String goodsImg;

            public StoreGoodsBean() {

            }

            public String getGoodsCommonid() {
                return goodsCommonid;
            }

            public void setGoodsCommonid(String goodsCommonid) {
                this.goodsCommonid = goodsCommonid;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsImg() {
                return goodsImg;
            }

            public void setGoodsImg(String goodsImg) {
                this.goodsImg = goodsImg;
            }

            /**
             * Lists the five fields in declaration order, which is the text nested into
             * StoreInfoBean.toString.
             */
            @Override
            public String toString() {
                return "StoreGoodsBean{" +
                        "goodsCommonid='" + goodsCommonid + '\'' +
                        ", goodsId='" + goodsId + '\'' +
                        ", goodsPrice='" + goodsPrice + '\'' +
                        ", goodsName='" + goodsName + '\'' +
                        ", goodsImg='" + goodsImg + '\'' +
                        '}';
            }

            /**
             * Unlike StoreInfoBean there is no selection flag here, so all five values come
             * straight from the arguments.
             */
            public StoreGoodsBean(String goodsCommonid, String goodsId, String goodsPrice, String goodsName, String goodsImg) {
                this.goodsCommonid = goodsCommonid;
                this.goodsId = goodsId;
                this.goodsPrice = goodsPrice;
                this.goodsName = goodsName;
                this.goodsImg = goodsImg;
            }
        }
    }
}
