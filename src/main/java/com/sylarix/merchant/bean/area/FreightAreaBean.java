/*
 * Carries one freight rule per area: a base goods count and freight, then an extra count and extra
 * freight, plus a deletion flag and an area name. Every value is a String, so callers must parse
 * the numbers, such as the sample goods_freight of 8 or add_freight of 3, before doing arithmetic.
 */
package com.sylarix.merchant.bean.area;

public class FreightAreaBean {
    /**
     * delivery_extend_id : 1
     * area : 广东省
     * top_area : 122
     * goods_num : 6
     * goods_freight : 8
     * add_num : 2
     * add_freight : 3
     * is_del : 1*/

    private String delivery_extend_id;
    /**
     * Per the sample, area holds a place name while top_area holds a number.
     */
    private String area;
    private String top_area;
    private String goods_num;
    private String goods_freight;
    private String add_num;
    private String add_freight;
    /**
     * is_del is public, unlike the other fields, so it can be read or written without its
     * accessor.
     */
    public String is_del;
    /**
     * area_name does not appear in the sample above and stays null until set.
     */
    private String area_name;

    public String getDelivery_extend_id() {
        return delivery_extend_id;
    }

    public void setDelivery_extend_id(String delivery_extend_id) {
        this.delivery_extend_id = delivery_extend_id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTop_area() {
        return top_area;
    }

    public void setTop_area(String top_area) {
        this.top_area = top_area;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_freight() {
        return goods_freight;
    }

    public void setGoods_freight(String goods_freight) {
        this.goods_freight = goods_freight;
    }

    public String getAdd_num() {
        return add_num;
    }

    public void setAdd_num(String add_num) {
        this.add_num = add_num;
    }

    public String getAdd_freight() {
        return add_freight;
    }

    public void setAdd_freight(String add_freight) {
        this.add_freight = add_freight;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
