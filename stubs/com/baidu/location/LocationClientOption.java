// Stand-in for the Baidu location SDK's request options (com.baidu.location), written from the app's calls.
package com.baidu.location;

/**
 * Options of a location request; the stand-in client uses the scan span (repeat interval) and the
 * coordinate type, and ignores the others.
 */
public class LocationClientOption {

    private String coorType = "gcj02";
    private int scanSpan = 0;

    /**
     * GPS is never used in this stub, while the SDK turns it on for fixes when asked.
     */
    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * Milliseconds between fixes while the client runs; below 1000 means a single fix.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disable) {
    }

    public void setPoiNumber(int poiNumber) {
    }

    public void setPoiDistance(float poiDistance) {
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
    }

    int getScanSpan() {
        return scanSpan;
    }

    String getCoorType() {
        return coorType;
    }
}
