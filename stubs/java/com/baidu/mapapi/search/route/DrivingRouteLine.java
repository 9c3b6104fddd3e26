package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu route search's DrivingRouteLine: the stand-in route server has no road
 * network, so a route line runs straight from its start to its end.
 */
public class DrivingRouteLine {
    private final LatLng mStartLocation;
    private final LatLng mEndLocation;

    DrivingRouteLine(LatLng startLocation, LatLng endLocation) {
        mStartLocation = startLocation;
        mEndLocation = endLocation;
    }

    public LatLng getStartLocation() {
        return mStartLocation;
    }

    public LatLng getEndLocation() {
        return mEndLocation;
    }
}
