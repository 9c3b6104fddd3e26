/*
 * setMapStatus merges the update into the current status at once and calls the start, change and
 * finish callbacks in one go on the caller's thread, never the overload with a reason, where the
 * real map calls them while it moves.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: nothing is drawn; it keeps the overlays, the map
 * status and the my-location data so that the code runs and tests can read them.
 */
public class BaiduMap {
    private final List<Overlay> mOverlays = new ArrayList<>();
    private MapStatus mMapStatus = new MapStatus(null, MapStatus.DEFAULT_ZOOM);
    private MyLocationData mLocationData;
    private boolean mMyLocationEnabled;
    private OnMapStatusChangeListener mOnMapStatusChangeListener;

    BaiduMap() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.mBaiduMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
        overlay.mBaiduMap = null;
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(mOverlays);
    }

    public void clear() {
        for (Overlay overlay : getOverlays()) {
            removeOverlay(overlay);
        }
    }

    /**
     * Fields the update leaves unset (no target, no zoom) keep their current values.
     */
    public void setMapStatus(MapStatusUpdate update) {
        MapStatus status = update.mMapStatus;
        mMapStatus = new MapStatus(status.target != null ? status.target : mMapStatus.target,
                Float.isNaN(status.zoom) ? mMapStatus.zoom : status.zoom);
        if (mOnMapStatusChangeListener != null) {
            mOnMapStatusChangeListener.onMapStatusChangeStart(mMapStatus);
            mOnMapStatusChangeListener.onMapStatusChange(mMapStatus);
            mOnMapStatusChangeListener.onMapStatusChangeFinish(mMapStatus);
        }
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mOnMapStatusChangeListener = listener;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
