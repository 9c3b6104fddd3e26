package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu route search's WalkingRouteResult: the stand-in search answers driving
 * requests only, so this result type is never made.
 */
public class WalkingRouteResult {
}
