package com.baidu.navisdk.adapter;

/**
 * Stand-in for the Baidu navigation SDK's IBNaviListener: only its DayNightMode, which
 * GuideActivity reads.
 */
public interface IBNaviListener {

    enum DayNightMode {
        DAY
    }
}
