// Stand-in for the Baidu location SDK: see the class comment below.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: the settings of a location client. c, d and e keep the
 * code's obfuscated names: which of the SDK's switches they are is not known.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode mode;
    String coorType;
    int scanSpan;
    int timeOut;
    boolean needAddress;
    boolean openGps;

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
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** An optional switch of the SDK (the code turns it off); this stand-in ignores it. */
    public void c(boolean on) {
    }

    /** An optional switch of the SDK (the code turns it off); this stand-in ignores it. */
    public void d(boolean on) {
    }

    /** An optional switch of the SDK (the code turns it off); this stand-in ignores it. */
    public void e(boolean on) {
    }
}
