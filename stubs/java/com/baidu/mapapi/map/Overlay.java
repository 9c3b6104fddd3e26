package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap; remove() takes it off
 * that map again.
 */
public abstract class Overlay {
    BaiduMap mBaiduMap;

    public void remove() {
        if (mBaiduMap != null) {
            mBaiduMap.removeOverlay(this);
        }
    }
}
