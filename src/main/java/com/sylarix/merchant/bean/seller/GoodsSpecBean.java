/*
 * Holds one spec row with four text values, filled through the constructor and changed through
 * setters as the user edits. Implementing Serializable lets a list of these pass in an Intent
 * extra and come back whole. None of the values is parsed or checked here.
 */
package com.sylarix.merchant.bean.seller;

import java.io.Serializable;

/**
 * One spec row of the price picker: spec name, price, storage and minimum purchase, all as typed
 * text. Serializable so the list can go back and forth in the "goods_spec" extra.
 */
public class GoodsSpecBean implements Serializable {

    private String goodsSpec;//规格
    private String price;//价格
    private String storage;//库存
    private String minPurchase;//最小购买量

    /**
     * Stores the four texts as given, with no checks. There is no no-argument constructor, so
     * every instance is built with all four values, any of which may be null or empty.
     */
    public GoodsSpecBean(String goodsSpec, String price, String storage, String minPurchase) {
        this.goodsSpec = goodsSpec;
        this.price = price;
        this.storage = storage;
        this.minPurchase = minPurchase;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getMinPurchase() {
        return minPurchase;
    }

    public void setMinPurchase(String minPurchase) {
        this.minPurchase = minPurchase;
    }
}
