// Stand-in for the Baidu location SDK: see the class comment below.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: one location fix (latitude, longitude and address parts).
 */
public class BDLocation {
    /**
     * No setters here, so every getter gives 0 or null.
     */
    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
