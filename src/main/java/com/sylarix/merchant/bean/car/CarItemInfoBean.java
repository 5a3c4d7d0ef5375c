/*
 * Models a shopping cart grouped by shop: each CarItemInfoBean holds one shop's id, name,
 * selection flag, delivery choice, note and state, and owns a list of CarGoodsInfo rows for that
 * shop's goods. Both levels keep their own isSelected, logisticsType, logisticsMoney and state,
 * and no setter here copies a value from one level to the other. Code that wants a shop-level
 * change reflected in its goods has to apply it to each CarGoodsInfo itself.
 */
package com.sylarix.merchant.bean.car;

import java.util.List;

public class CarItemInfoBean {

    /**
     * Status codes from "0" to "7" are Strings, so compare them with equals; == on two equal
     * strings built at runtime can be false.
     */
    public static final String CHECK_PENDING = "0"; //待审核
    public static final String HASBEENON = "1"; //上架中
    public static final String SOLDOUT = "2"; //商品已下架
    public static final String MODIFY_PENDING = "3"; //修改待审核
    public static final String SUBMIT_PENDING = "4"; //提交待审核
    public static final String LOWSTOCKS = "5"; //库存不足
    public static final String DELETED = "6"; //已删除
    public static final String UNEFFECTIVE = "7"; //未生效

    private String shop_id;
    private String shop_name;
    /**
     * Starts false, so a newly built shop group counts as unselected until setSelected(true).
     */
    private boolean isSelected = false;
    /**
     * Null until setCarGoodsInfoList is called, so iterating it on a fresh bean throws
     * NullPointerException.
     */
    private List<CarGoodsInfo> carGoodsInfoList;

    /**
     * 0 and 1 are the two values the comment defines; the int is not range-checked, and any other
     * value passes through setLogisticsType unchanged.
     */
    private int logisticsType = 0; // 物流方式: 0快递邮寄 1物流运送
    /**
     * Starts as the text "0.0", which parses as a number, whereas the goods-level logisticsMoney
     * starts as an empty string that does not.
     */
    private String logisticsMoney = "0.0";
    /**
     * Starts as an empty string rather than null, so the note can be appended to or sent without a
     * null check unless setUserWords is given null.
     */
    private String userWords = ""; //用户留言
    /**
     * Starts at "1", which the comment marks as usable; the value is free text and setState
     * accepts anything.
     */
    private String state = "1"; //可用

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Sets only the shop flag; goods in carGoodsInfoList keep their own isSelected, so selecting a
     * whole shop also means updating each item.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public List<CarGoodsInfo> getCarGoodsInfoList() {
        return carGoodsInfoList;
    }

    /**
     * Stores the caller's list reference as is; later changes to that list are seen through
     * getCarGoodsInfoList.
     */
    public void setCarGoodsInfoList(List<CarGoodsInfo> carGoodsInfoList) {
        this.carGoodsInfoList = carGoodsInfoList;
    }

    public String getUserWords() {
        return userWords;
    }

    public void setUserWords(String userWords) {
        this.userWords = userWords;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(int logisticsType) {
        this.logisticsType = logisticsType;
    }

    public String getLogisticsMoney() {
        return logisticsMoney;
    }

    /**
     * Takes the amount as text; nothing here checks that it is numeric.
     */
    public void setLogisticsMoney(String logisticsMoney) {
        this.logisticsMoney = logisticsMoney;
    }


    /**
     * Lists every field of the shop group; a standard List prints each element through
     * CarGoodsInfo.toString, so the output grows with the number of items.
     */
    @Override
    public String toString() {
        return "CarItemInfoBean{" +
                "carGoodsInfoList=" + carGoodsInfoList +
                ", isSelected=" + isSelected +
                ", logisticsType='" + logisticsType + '\'' +
                ", logisticsMoney='" + logisticsMoney + '\'' +
                ", userWords='" + userWords + '\'' +
                ", state='" + state + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", shop_name='" + shop_name + '\'' +
                '}';
    }

    /**
     * 购物车-商品信息
     */
    public static class CarGoodsInfo {
        /**
         * Item selection, separate from the shop-level flag in the enclosing bean; starts false.
         */
        private boolean isSelected = false;
        /**
         * state and product_state both start at "1"; they are separate fields with separate
         * setters, so updating one leaves the other as it was.
         */
        private String state = "1"; //可用
        private String cart_id;
        private String uid;
        private String shop_id;
        private String product_id;
        /**
         * Quantity is kept as text, so it must be parsed before any total is computed; for example
         * "2" and a current_price of "9.9" give 19.8 only after both are parsed.
         */
        private String product_num;
        private String is_distributor;
        private String create_at;
        private String from_type;
        private String product_spec;
        private String product_name;
        private String product_img;
        private String product_state = "1"; //可用
        private String store_type;
        private String current_price;
        private int logisticsType = 0; // 物流方式: 0快递邮寄 1物流运送
        /**
         * Starts empty rather than "0.0" as at shop level; Double.parseDouble on this empty
         * default throws NumberFormatException, so check for empty first.
         */
        private String logisticsMoney = "";
        /**
         * Starts false; setFinished and isFinished just store and return it, with no link to state
         * or product_state.
         */
        private boolean isFinished = false;
        /**
         * activity_id, activity_name and is_activity hold the item's activity data as text; none
         * of their setters affects any other field here.
         */
        private String activity_id;
        private String activity_name;
        private String is_activity;
        /**
         * microshop_price is a separate price text from current_price; neither setter changes the
         * other.
         */
        private String microshop_price;

        public String getMicroshop_price() {
            return microshop_price;
        }

        public void setMicroshop_price(String microshop_price) {
            this.microshop_price = microshop_price;
        }

        public String getIs_activity() {
            return is_activity;
        }

        public void setIs_activity(String is_activity) {
            this.is_activity = is_activity;
        }

        public void setFinished(boolean finished) {
            isFinished = finished;
        }

        public boolean isFinished() {
            return isFinished;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public int getLogisticsType() {
            return logisticsType;
        }

        public void setLogisticsType(int logisticsType) {
            this.logisticsType = logisticsType;
        }

        public String getLogisticsMoney() {
            return logisticsMoney;
        }

        public void setLogisticsMoney(String logisticsMoney) {
            this.logisticsMoney = logisticsMoney;
        }

        public String getCart_id() {
            return cart_id;
        }

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_num() {
            return product_num;
        }

        public void setProduct_num(String product_num) {
            this.product_num = product_num;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public String getFrom_type() {
            return from_type;
        }

        public void setFrom_type(String from_type) {
            this.from_type = from_type;
        }

        public String getProduct_spec() {
            return product_spec;
        }

        public void setProduct_spec(String product_spec) {
            this.product_spec = product_spec;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct_img() {
            return product_img;
        }

        public void setProduct_img(String product_img) {
            this.product_img = product_img;
        }

        public String getProduct_state() {
            return product_state;
        }

        public void setProduct_state(String product_state) {
            this.product_state = product_state;
        }

        public String getStore_type() {
            return store_type;
        }

        public void setStore_type(String store_type) {
            this.store_type = store_type;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }


        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }


        public String getIs_distributor() {
            return is_distributor;
        }

        public void setIs_distributor(String is_distributor) {
            this.is_distributor = is_distributor;
        }


        /**
         * Prints selection, state, ids, product details, price and delivery fields, but leaves out
         * isFinished, activity_id, activity_name, is_activity and microshop_price, so those do not
         * show in this output.
         */
        @Override
        public String toString() {
            return "CarGoodsInfo{" +
                    "isSelected=" + isSelected +
                    ", state='" + state + '\'' +
                    ", cart_id='" + cart_id + '\'' +
                    ", uid='" + uid + '\'' +
                    ", shop_id='" + shop_id + '\'' +
                    ", product_id='" + product_id + '\'' +
                    ", product_num='" + product_num + '\'' +
                    ", is_distributor='" + is_distributor + '\'' +
                    ", create_at='" + create_at + '\'' +
                    ", from_type='" + from_type + '\'' +
                    ", product_spec='" + product_spec + '\'' +
                    ", product_name='" + product_name + '\'' +
                    ", product_img='" + product_img + '\'' +
                    ", product_state='" + product_state + '\'' +
                    ", store_type='" + store_type + '\'' +
                    ", current_price='" + current_price + '\'' +
                    ", logisticsType=" + logisticsType +
                    ", logisticsMoney='" + logisticsMoney + '\'' +
                    '}';
        }

    }

}
