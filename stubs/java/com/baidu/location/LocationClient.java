package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient: while started it takes fixes from
 * android.location.LocationManager's GPS provider, at most one every scan span, and hands each
 * one as a BDLocation to the registered listeners on the main thread. start() also hands over the
 * provider's last known fix when there is one; stop() ends the fixes. The caller must hold the
 * location permission.
 */
public class LocationClient {
    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private BDLocation mLastLocation;

    private final LocationListener mGpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    @SuppressLint("MissingPermission")
    public void start() {
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mOption.mScanSpan, 0,
                mGpsListener, Looper.getMainLooper());
        final Location lastKnown = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastKnown != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(lastKnown);
                }
            });
        }
    }

    public void stop() {
        mLocationManager.removeUpdates(mGpsListener);
    }

    public BDLocation getLastKnownLocation() {
        return mLastLocation;
    }

    private void deliver(Location location) {
        mLastLocation = new BDLocation(location, findAddress(location));
        for (BDAbstractLocationListener listener : mListeners) {
            listener.onReceiveLocation(mLastLocation);
        }
    }

    /**
     * The first address line Geocoder knows for the fix, or null (not wanted, no geocoder, no
     * result, or the geocoder failed).
     */
    @SuppressWarnings("deprecation")
    private String findAddress(Location location) {
        if (!mOption.mIsNeedAddress || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<android.location.Address> addresses = new Geocoder(mContext)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // 地理编码服务不可用时没有地址
        }
        return null;
    }
}
