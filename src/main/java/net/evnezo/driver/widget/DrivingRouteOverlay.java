package net.evnezo.driver.widget;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import net.evnezo.driver.R;
import net.evnezo.driver.utils.BaiDuMapHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 驾车路线覆盖物：路线、起点和终点标记
 */
public class DrivingRouteOverlay {
    private static final int ROUTE_COLOR = 0xFF3385FF;
    /**
     * Zoom levels of the Baidu map.
     */
    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    private final BaiduMap mBaiduMap;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    /**
     * Draws the route line with its start and end markers, replacing what this overlay drew before.
     */
    public void addToMap() {
        removeFromMap();
        LatLng start = mRouteLine.getStartLocation();
        LatLng end = mRouteLine.getEndLocation();
        mOverlays.add(BaiDuMapHelper.drawLine(mBaiduMap, Arrays.asList(start, end), ROUTE_COLOR));
        mOverlays.add(BaiDuMapHelper.drawPoint(mBaiduMap, start, R.mipmap.icon_order_detail_start));
        mOverlays.add(BaiDuMapHelper.drawPoint(mBaiduMap, end, R.mipmap.icon_order_detail_end));
    }

    public void removeFromMap() {
        for (Overlay overlay : mOverlays) {
            overlay.remove();
        }
        mOverlays.clear();
    }

    /**
     * Centres the map on the route's bounds at the zoom level where the larger side of the bounds
     * fills one 256-px tile (a tile spans 360 / 2^zoom degrees), within the map's zoom levels.
     */
    public void zoomToSpan() {
        LatLng start = mRouteLine.getStartLocation();
        LatLng end = mRouteLine.getEndLocation();
        LatLng center = new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2);
        double span = Math.max(Math.abs(start.latitude - end.latitude), Math.abs(start.longitude - end.longitude));
        float zoom = (float) (Math.log(360 / span) / Math.log(2));
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(center).zoom(zoom).build()));
    }
}
