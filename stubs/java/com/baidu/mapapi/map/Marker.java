package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: an icon at a position, rotated by some degrees.
 */
public class Marker extends Overlay {
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private final float mRotate;

    Marker(LatLng position, BitmapDescriptor icon, float rotate) {
        mPosition = position;
        mIcon = icon;
        mRotate = rotate;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public float getRotate() {
        return mRotate;
    }
}
