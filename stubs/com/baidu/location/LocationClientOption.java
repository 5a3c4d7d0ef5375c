// Stand-in for the Baidu location SDK: see the class comment below.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: the settings of a location client. No fix is ever
 * delivered here, so each setting is taken and ignored.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    /** ms between fixes */
    public void setScanSpan(int scanSpan) {
    }

    /** ms */
    public void setWifiCacheTimeOut(int wifiCacheTimeOut) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean locationNotify) {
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
