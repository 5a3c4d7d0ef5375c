/*
 * Group message data with seven private string fields: group id, price, goods name, scale, goods
 * image, state and order_shop_sn. Each is reached only through its own getter and setter.
 */
package com.sylarix.merchant.bean.messages;

/**
 * Only the implicit default constructor exists, so every field starts null until its setter runs.
 */
public class PlatformFreeGroupMsgBean {


    private String group_id;
    private String group_price;
    private String goods_name;
    private String scale;
    private String goods_img;
    private String state;
    /**
     * The one field PlatformGroupMessageBean lacks; the other six match that class field for
     * field.
     */
    private String order_shop_sn;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns null if setOrder_shop_sn was never called.
     */
    public String getOrder_shop_sn() {
        return order_shop_sn;
    }

    public void setOrder_shop_sn(String order_shop_sn) {
        this.order_shop_sn = order_shop_sn;
    }
}
