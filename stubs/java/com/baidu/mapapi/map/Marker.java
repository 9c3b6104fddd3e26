package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: an icon at a position (the rotation is not drawn).
 */
public class Marker extends Overlay {
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;

    Marker(LatLng position, BitmapDescriptor icon, float rotate) {
        mPosition = position;
        mIcon = icon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
