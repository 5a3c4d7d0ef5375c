/*
 * Mutable holder for one spec's edit state. Every value is kept as the raw typed string, so empty
 * or non-numeric input passes through unchanged until a caller parses it.
 */
package com.sylarix.merchant.bean.shop;

/**
 * One spec row being edited on the publish screen. Values are the texts typed in; goods_id is
 * set only for a spec that already exists on the server.
 */
public class GoodsSpecBean {

    private String goods_id;
    private String spec_name;//规格名称
    /**
     * price, market_price, storage and min_amount get no range or ordering checks here. For
     * example, a market price below price, or a min_amount of zero, is held exactly as typed.
     */
    private String price;//销售价
    private String market_price;//市场价
    private String storage;//库存
    private String min_amount;//起售数量
    /**
     * A deleted row is flagged rather than removed, so it stays in the same list as live rows.
     * Readers must check this flag before treating a row as live.
     */
    private String is_del;//1 已删除

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }
}
