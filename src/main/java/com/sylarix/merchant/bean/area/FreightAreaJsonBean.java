/*
 * Carries one freight rule in the shape of the JSON sample below: area and top-area ids, a first
 * count and price (snum, sprice) and a further count and price (xnum, xprice). All fields are
 * private Strings behind plain accessors.
 */
package com.sylarix.merchant.bean.area;

public class FreightAreaJsonBean {
//    delivery_extend_id":"11","area_id":"421","top_area_id":"49","snum":"1","sprice":"66",
//            "xnum":"5","xprice":null}]
    private String  delivery_extend_id;
    private String  area_id;
    private String  top_area_id;
    /**
     * snum and xnum hold numeric text, for example 1 and 5 in the sample, and must be parsed
     * before use as counts.
     */
    private String  snum;
    private String  sprice;
    private String  xnum;
    /**
     * As the sample shows, xprice can arrive as null, so code reading it must handle null before
     * parsing it as a price.
     */
    private String  xprice;

    public String getDelivery_extend_id() {
        return delivery_extend_id;
    }

    public void setDelivery_extend_id(String delivery_extend_id) {
        this.delivery_extend_id = delivery_extend_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getTop_area_id() {
        return top_area_id;
    }

    public void setTop_area_id(String top_area_id) {
        this.top_area_id = top_area_id;
    }

    public String getSnum() {
        return snum;
    }

    public void setSnum(String snum) {
        this.snum = snum;
    }

    public String getSprice() {
        return sprice;
    }

    public void setSprice(String sprice) {
        this.sprice = sprice;
    }

    public String getXnum() {
        return xnum;
    }

    public void setXnum(String xnum) {
        this.xnum = xnum;
    }

    public String getXprice() {
        return xprice;
    }

    public void setXprice(String xprice) {
        this.xprice = xprice;
    }
}
