package com.baidu.mapapi.search.route;

import java.util.List;

/**
 * Stand-in for the Baidu route search's DrivingRouteResult: the route lines found.
 */
public class DrivingRouteResult {
    private final List<DrivingRouteLine> mRouteLines;

    DrivingRouteResult(List<DrivingRouteLine> routeLines) {
        mRouteLines = routeLines;
    }

    public List<DrivingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
