/*
 * Gson-mapped goods card. ChatActivity shows it above the chat and sends it as JSON, and the
 * receiving side reads it back through ConversationUtil.getCard.
 */
package com.sylarix.merchant.im.imbeans;

import java.io.Serializable;

/**
 * A goods card sent in a chat; Serializable so it travels in the "goodsInfo" extra.
 */
public class ImGoodsInfoBean implements Serializable {

    /**
     * Holds ConversationUtil.CARD_GOODS for a goods card. Any value other than CARD_ORDER is
     * labelled and drawn as goods.
     */
    private String type;//100 商品
    /**
     * The underscored field names are the JSON keys Gson writes and reads, so renaming one changes
     * the card format.
     */
    private String goods_name;
    private String goods_image;
    private String goods_price;
    private String goods_descp;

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

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_descp(String goods_descp) {
        this.goods_descp = goods_descp;
    }
}
