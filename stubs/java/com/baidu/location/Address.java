package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's Address: the street address of a fix, as
 * android.location.Geocoder gives it (null when there is none).
 */
public class Address {
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
