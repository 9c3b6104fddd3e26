package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK's route plan manager: routeplanToNavi reports to the
 * handler MSG_NAVI_ROUTE_PLAN_START, then MSG_NAVI_ROUTE_PLAN_SUCCESS for a plan of two nodes
 * (start and end) or MSG_NAVI_ROUTE_PLAN_FAILED otherwise.
 */
public interface IBNRoutePlanManager {
    int MSG_NAVI_ROUTE_PLAN_START = 1000;
    int MSG_NAVI_ROUTE_PLAN_SUCCESS = 1002;
    int MSG_NAVI_ROUTE_PLAN_FAILED = 1003;

    void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle bundle, Handler handler);

    interface RoutePlanPreference {
        int ROUTE_PLAN_PREFERENCE_DEFAULT = 1;
    }
}
