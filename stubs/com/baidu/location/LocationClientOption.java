// Stand-in for the Baidu location SDK: see the class comment below.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: the settings of a location client, kept but not acted on.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode mode;
    String coorType;
    int scanSpan;
    int wifiCacheTimeOut;
    boolean openGps;
    boolean locationNotify;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** ms between fixes */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** ms */
    public void setWifiCacheTimeOut(int wifiCacheTimeOut) {
        this.wifiCacheTimeOut = wifiCacheTimeOut;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    /** The code turns it off; this stand-in ignores it. */
    public void setIgnoreKillProcess(boolean ignore) {
    }

    /** The code turns it off; this stand-in ignores it. */
    public void SetIgnoreCacheException(boolean ignore) {
    }

    /** The code turns it off; this stand-in ignores it. */
    public void setEnableSimulateGps(boolean enable) {
    }
}
