package net.evnezo.driver.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import net.evnezo.driver.model.ReqGPSPositionModel;

import java.util.List;

/**
 * 地图绘制与里程计算
 */
public class BaiDuMapHelper {
    /**
     * SP key of the trip's last point and mileage; MainActivity removes it when an order ends.
     */
    private static final String SP_POINT = "Point";
    /**
     * Equatorial radius of the earth in km (WGS-84).
     */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * Adds a marker with the icon resId at latLng, rotated by rotate degrees.
     */
    public static Overlay drawPoint(BaiduMap baiduMap, LatLng latLng, int resId, float rotate) {
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(resId))
                .rotate(rotate);
        return baiduMap.addOverlay(options);
    }

    public static Overlay drawPoint(BaiduMap baiduMap, LatLng latLng, int resId) {
        return drawPoint(baiduMap, latLng, resId, 0);
    }

    /**
     * Adds a line through points in color.
     */
    public static Overlay drawLine(BaiduMap baiduMap, List<LatLng> points, int color) {
        return baiduMap.addOverlay(new PolylineOptions().points(points).color(color));
    }

    /**
     * Great-circle distance in km between two points (haversine formula).
     */
    public static double geoDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double sinHalfLat = Math.sin((radLat2 - radLat1) / 2);
        double sinHalfLng = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        double a = sinHalfLat * sinHalfLat + Math.cos(radLat1) * Math.cos(radLat2) * sinHalfLng * sinHalfLng;
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    /**
     * Adds the metres from the stored point to this one and stores this point with the new total.
     * The first point of a trip is stored with a mileage of 0.
     */
    public static void calculateMileage(ReqGPSPositionModel model) {
        MileagePoint point = GsonUtils.fromJson(SPUtils.getInstance().getString(SP_POINT), MileagePoint.class);
        double mileage = 0;
        if (point != null) {
            mileage = point.mileage + geoDistance(point.lat, point.lng, model.getLatitude(), model.getLongitude()) * 1000;
        }
        MileagePoint newPoint = new MileagePoint();
        newPoint.lat = model.getLatitude();
        newPoint.lng = model.getLongitude();
        newPoint.mileage = mileage;
        SPUtils.getInstance().put(SP_POINT, GsonUtils.toJson(newPoint));
    }

    /**
     * The trip's mileage in metres, 0 when nothing is stored.
     */
    public static Double getMileageFromSP() {
        MileagePoint point = GsonUtils.fromJson(SPUtils.getInstance().getString(SP_POINT), MileagePoint.class);
        return point == null ? 0d : point.mileage;
    }

    /**
     * JSON kept under SP "Point": {"lat":..,"lng":..,"mileage":metres}.
     */
    private static class MileagePoint {
        double lat;
        double lng;
        double mileage;
    }
}
