/*
 * Holds a store's status: a public int state plus four public String fields, with getter and
 * setter pairs for all but info, which is reached only as a field.
 */
package com.sylarix.merchant.bean.seller.goodsmanager;

/**
 * 店铺状态
 */

public  class StoreStateBean {

    public int state;
    public String is_bond; //是否可以增加自营商品，1是，0否
    public String store_division;//1 供应商  2 分销商
    public String shop_state;
    public String info;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the text flag as stored; a check against the codes in the field comment must use
     * equals and treat null as matching neither.
     */
    public String getIs_bond() {
        return is_bond;
    }

    public void setIs_bond(String is_bond) {
        this.is_bond = is_bond;
    }

    public String getStore_division() {
        return store_division;
    }

    public void setStore_division(String store_division) {
        this.store_division = store_division;
    }

    public String getShop_state() {
        return shop_state;
    }

    public void setShop_state(String shop_state) {
        this.shop_state = shop_state;
    }
}
