// Stand-in for the Baidu location SDK: see the class comment below.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: the settings of a location client, under the code's
 * obfuscated setter names.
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

    /** setLocationMode */
    public void a(LocationMode mode) {
        this.mode = mode;
    }

    /** setCoorType */
    public void a(String coorType) {
        this.coorType = coorType;
    }

    /** setScanSpan (ms between fixes) */
    public void b(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** setTimeOut (ms) */
    public void a(int timeOut) {
        this.timeOut = timeOut;
    }

    /** setIsNeedAddress */
    public void a(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** setOpenGps */
    public void b(boolean openGps) {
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
