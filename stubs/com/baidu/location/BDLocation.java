// Stand-in for the Baidu location SDK: see the class comment below.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: one location fix, under the code's obfuscated getters
 * (h latitude, i longitude, k/l/n address parts).
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;

    /** getLatitude */
    public double h() {
        return latitude;
    }

    /** getLongitude */
    public double i() {
        return longitude;
    }

    /** getCountry */
    public String k() {
        return country;
    }

    /** getProvince */
    public String l() {
        return province;
    }

    /** getCity */
    public String n() {
        return city;
    }
}
