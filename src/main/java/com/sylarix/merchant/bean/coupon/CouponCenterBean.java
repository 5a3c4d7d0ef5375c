/*
 * Models a coupon list response: a state string, a message and a list of CouponCenterDataBean
 * entries, each read and written through plain accessors.
 */
package com.sylarix.merchant.bean.coupon;

import java.util.List;

public class CouponCenterBean {

    /**
     * state : 1
     * info :
     * data : [{"id":"132","coupon_sn":"SSMHC201709131810","coupon_name":"所有商品满200送100券","is_ccb":"1","range_type":"0","state":"1","rule":"满200减100，运费包邮","coupon_amount":"1000","minus_amount":"14","discount":"0","limit_num":"1","memo":"送朋友优惠券，2018年9月14日前有效","start_time":"2017-09-13","end_time":"2018-09-14","gc_ids":"","product_ids":"","is_local":1}]
     */

    private String state;
    private String info;
    /**
     * Stays null until set, so callers should check for null before iterating.
     */
    private List<CouponCenterDataBean> data;

    /**
     * State is text here, such as "1" in the sample, so compare it with equals rather than ==.
     */
    public String getState() {
        return state;
    }

    public String getInfo() {
        return info;
    }

    public List<CouponCenterDataBean> getData() {
        return data;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setData(List<CouponCenterDataBean> data) {
        this.data = data;
    }
}
