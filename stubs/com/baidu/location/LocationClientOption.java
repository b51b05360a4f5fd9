// Stand-in for the Baidu location SDK's request options (com.baidu.location), written from the app's calls.
package com.baidu.location;

/**
 * Options of a location request; the stand-in client uses the scan span (repeat interval) and the
 * coordinate type.
 */
public class LocationClientOption {

    private boolean openGps = false;
    private String addrType = null;
    private String coorType = "gcj02";
    private int scanSpan = 0;
    private boolean cacheDisabled = false;
    private int poiNumber = 0;
    private float poiDistance = 0;
    private boolean poiExtraInfo = false;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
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
        this.cacheDisabled = disable;
    }

    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    public void setPoiDistance(float poiDistance) {
        this.poiDistance = poiDistance;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }

    int getScanSpan() {
        return scanSpan;
    }

    String getCoorType() {
        return coorType;
    }
}
