package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu route search's DrivingRoutePlanOption: the start and end of a driving
 * route request.
 */
public class DrivingRoutePlanOption {
    PlanNode mFrom;
    PlanNode mTo;

    public DrivingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }
}
