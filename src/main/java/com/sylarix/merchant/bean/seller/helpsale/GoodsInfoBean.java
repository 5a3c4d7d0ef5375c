/*
 * One entry per spec: goods_commonid groups the specs of one goods, goods_id picks the spec, and
 * goods_price is the price set for it. A list of these makes up the goods_info value.
 */
package com.sylarix.merchant.bean.seller.helpsale;

/**
 * One spec's help-sale price, sent to the server as an element of the goods_info JSON list.
 */
public class GoodsInfoBean {

    private String goods_commonid;
    private String goods_id;
    private String goods_price;

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }
}
