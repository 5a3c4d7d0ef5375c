package com.sylarix.merchant.bean.coupon;

/**
 * One coupon entry in the center list; most fields are read-only and set only by JSON parsing.
 */
public class CouponCenterDataBean {

    /**
     * id (String )             优惠券id
     * coupon_sn (String)	 优惠券编号
     * coupon_name (String)	 优惠券名称
     * is_ccb (String)	 是否可分润 1为可以分润 0为不可以分润
     * range_type (String)	  优惠券使用范围类型: 0: 有使用限制	 1: 分店铺	2: 分品类	 3: 指定产品
     * state (String)	 优惠券状态 1:进行中  2:手工结束  3:未开始
     * rule (String)	 优惠券规则
     * coupon_amount (String)	 面值(单位分)
     * minus_amount (String)	 抵扣金额
     * discount (String)	  折扣(0-99之间)
     * limit_num (String)	 每人限量 (为0时表示不限量)
     * memo (String)	 优惠券描述
     * start_time (String)	 使用日期 - 起始时间
     * end_time (String)	 使用日期 - 截至时间
     * gc_ids (String)	    优惠券指定的产品类目
     * product_ids (String)	    优惠券指定的商品ID
     * has_num (String)	 已领取数量
     * total_num (String)	 发布总量
     * is_coupon (String)	优惠券是否开启 1:开启优惠券  2:关闭优惠券
     * is_show (String)    是否在APP收银台界面显示  0：不显示 1：显示
     * has_left(int) 是否可领 0:不可领   1:可领
     */

    private String id;
    private String coupon_sn;
    private String coupon_name;
    private String is_ccb;
    private String range_type;
    private String state;
    private String rule;
    /**
     * Per the field notes above, coupon_amount is in fen, so "1000" means 10.00 yuan; divide by
     * 100 before display.
     */
    private String coupon_amount;
    private String minus_amount;
    /**
     * discount is a whole number from 0 to 99 per the notes above, not a fraction between 0 and 1.
     */
    private String discount;
    /**
     * A limit_num of "0" means unlimited, so it must not be read as a cap of zero.
     */
    private String limit_num;
    private String memo;
    private String start_time;
    private String end_time;
    private String gc_ids;
    private String product_ids;
    private String has_num;
    private String total_num;

    private String is_coupon;
    private String is_show;
    /**
     * has_left is an int while the other flags are Strings; 1 means the coupon can still be
     * claimed, 0 means it cannot.
     */
    private int has_left;

    public String getGc_ids() {
        return gc_ids;

    }

    public String getProduct_ids() {
        return product_ids;
    }

    public String getTotal_num() {
        return total_num;
    }

    public String getHas_num() {
        return has_num;
    }


    public String getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public int getHas_left() {
        return has_left;
    }

    public void setHas_left(int has_left) {
        this.has_left = has_left;
    }

    public String getId() {
        return id;
    }

    public String getCoupon_sn() {
        return coupon_sn;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getIs_ccb() {
        return is_ccb;
    }

    public String getRange_type() {
        return range_type;
    }

    public String getState() {
        return state;
    }

    public String getRule() {
        return rule;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getMinus_amount() {
        return minus_amount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getLimit_num() {
        return limit_num;
    }

    public String getMemo() {
        return memo;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
