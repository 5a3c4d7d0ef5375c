/*
 * Group message data with six private string fields reached through getters and setters. It can be
 * built empty or with all six values at once, and toString prints it in a fixed key='value' form.
 */
package com.sylarix.merchant.bean.messages;

public class PlatformGroupMessageBean {
    private String group_id;
    private String group_price;
    private String goods_name;
    private String scale;
    private String goods_img;
    private String state;

    /**
     * Leaves all six fields null so that setters can fill them one at a time.
     */
    public PlatformGroupMessageBean() {
    }

    /**
     * Arguments follow field declaration order, group_id first and state last, and each is stored
     * as passed, null included.
     */
    public PlatformGroupMessageBean(String group_id, String group_price, String goods_name, String scale, String goods_img, String state) {
        this.group_id = group_id;
        this.group_price = group_price;
        this.goods_name = goods_name;
        this.scale = scale;
        this.goods_img = goods_img;
        this.state = state;

    }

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

    /**
     * Scale is kept as a string, so no numeric range is enforced.
     */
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
     * Quotes each value in declaration order. A null field prints as the text null, so a bean with
     * only group_id "5" gives PlatformGroupMessageBean{group_id='5', group_price='null', ...
     * state='null'}.
     */
    @Override
    public String toString() {
        return "PlatformGroupMessageBean{" +
                "group_id='" + group_id + '\'' +
                ", group_price='" + group_price + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", scale='" + scale + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
