package com.baidu.location;

import android.location.Location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: a fix of android.location.LocationManager's
 * GPS provider. Coordinates are the device's as given (no bd09ll conversion); speed is in km/h
 * as Baidu reports it; the address comes from android.location.Geocoder.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;

    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final float mDirection;
    private final float mSpeed;
    private final Address mAddress;

    BDLocation(Location location, String address) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mRadius = location.getAccuracy();
        mDirection = location.getBearing();
        mSpeed = location.getSpeed() * 3.6f;
        mAddress = new Address(address);
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public float getDirection() {
        return mDirection;
    }

    public float getSpeed() {
        return mSpeed;
    }

    /**
     * Every fix comes from the GPS provider.
     */
    public int getLocType() {
        return TypeGpsLocation;
    }

    public Address getAddress() {
        return mAddress;
    }
}
