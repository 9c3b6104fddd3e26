package com.baidu.navisdk.adapter;

import java.io.Serializable;

/**
 * Stand-in for the Baidu navigation SDK's BNRoutePlanNode: a point of a route plan. Serializable,
 * so it can travel in an Intent to the guide page.
 */
public class BNRoutePlanNode implements Serializable {
    private final double mLongitude;
    private final double mLatitude;
    private final String mName;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description,
                           CoordinateType coordinateType) {
        mLongitude = longitude;
        mLatitude = latitude;
        mName = name;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public String getName() {
        return mName;
    }

    public enum CoordinateType {
        BD09LL
    }
}
