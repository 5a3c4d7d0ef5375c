/*
 * An immutable value for one tracking step; the constructor sets station and time once, and only
 * getters follow.
 */
package com.sylarix.merchant.bean.delivery;

/**
 * 物流轨迹的一步：station 为经过的站点说明，time 为时间，均取自物流查询结果。
 */
public class DeliveryTrackingBean {
    private String station;
    private String time;

    public DeliveryTrackingBean(String station, String time) {
        this.station = station;
        this.time = time;
    }

    public String getStation() {
        return station;
    }

    public String getTime() {
        return time;
    }
}
