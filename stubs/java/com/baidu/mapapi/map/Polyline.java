package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's Polyline: a line through points in one colour.
 */
public class Polyline extends Overlay {
    private final List<LatLng> mPoints;
    private final int mColor;

    Polyline(List<LatLng> points, int color) {
        mPoints = points;
        mColor = color;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }
}
