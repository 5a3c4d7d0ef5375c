/*
 * Gson-mapped order card sent in chats. Its fields are a superset of the goods card, so
 * ConversationUtil.getCard can parse cards of either kind into this type.
 */
package com.sylarix.merchant.im.imbeans;

import java.io.Serializable;

/**
 * An order card sent in a chat; Serializable so it travels in the "orderDetail" extra.
 */
public class ImOrderInfoBean implements Serializable {

    /**
     * Compared with ConversationUtil.CARD_ORDER. Only that value makes a chat row show the
     * quantity and receiver lines and gives the summary its order label.
     */
    private String type;//101 订单
    /**
     * Field names double as JSON keys and match ImGoodsInfoBean's. A goods card's JSON therefore
     * fills the same fields here and leaves goods_num, receiver, mobile and address null.
     */
    private String goods_name;
    private String goods_image;
    /**
     * Kept as text and only passed into the im_order_num string, so no number parsing happens.
     */
    private String goods_num;
    private String goods_price;
    private String goods_descp;
    private String receiver;
    private String mobile;
    private String address;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_descp(String goods_descp) {
        this.goods_descp = goods_descp;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
