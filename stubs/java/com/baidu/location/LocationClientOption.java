package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption. LocationClient reads the scan span
 * and whether an address is wanted; the other settings are accepted and have no effect here
 * (fixes always come from the GPS provider, in the device's coordinates, without describe,
 * altitude or POI extras).
 */
public class LocationClientOption {
    int mScanSpan;
    boolean mIsNeedAddress;

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }
}
