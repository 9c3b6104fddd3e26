/*
 * Shows a Baidu map with a driving route between two coordinates. The coordinates arrive in a
 * Bundle stored under the intent extra "data", with keys startMlat, startMlon, endMlat and
 * endMlon; startActivity builds that intent. onCreate reads them and starts a RoutePlanSearch
 * driving search. Its listener draws the first returned route with DrivingRouteOverlay and fits
 * the camera to it. MapView lifecycle calls are forwarded, and the search is destroyed together
 * with the map.
 */
package net.evnezo.driver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.widget.DrivingRouteOverlay;

public class MapActivity extends BaseActivity {
    private ImageView backIv;
    private MapView mapView;
    private BaiduMap baiduMap;

    private double startMlat, startMlon, endMlat, endMlon;

    private RoutePlanSearch routePlanSearch; // 搜索服务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setStatusBarColor(Color.TRANSPARENT);
        // initView must run before the search starts, because the result listener draws on
        // baiduMap.
        initView();

        final Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("data");
            // Bundle.getDouble returns 0.0 for any key the caller did not put.
            startMlat = bundle.getDouble("startMlat");
            startMlon = bundle.getDouble("startMlon");
            endMlat = bundle.getDouble("endMlat");
            endMlon = bundle.getDouble("endMlon");

            routePlanSearch();
        }

    }

    private void initView() {
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mapView = findViewById(R.id.mapview);
        baiduMap = mapView.getMap();
    }

    private void routePlanSearch() {
        // A new search is created per call and kept in the field so onDestroy can release it.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                // Only driving results are handled; the other result callbacks do nothing.
                if (drivingRouteResult != null) {

                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(baiduMap);
                    drivingRouteOverlay.removeFromMap();
                    // Only the first route line is drawn. If there are no route lines, the map is
                    // left as it was.
                    if ((drivingRouteResult.getRouteLines() != null) && (drivingRouteResult.getRouteLines().size() > 0)) {
                        drivingRouteOverlay.setData(drivingRouteResult.getRouteLines().get(0));
                        // The map is cleared before the overlay is added, so only this route is
                        // shown.
                        baiduMap.clear(); // 清除前面的覆盖物
                        drivingRouteOverlay.addToMap();
                        // Moves and zooms the camera so the whole route fits on screen.
                        drivingRouteOverlay.zoomToSpan();
                    }
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });

        // LatLng takes latitude first, then longitude.
        PlanNode startNode = PlanNode.withLocation(new LatLng(startMlat, startMlon));
        PlanNode endNode = PlanNode.withLocation(new LatLng(endMlat, endMlon));
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
    }

    @Override
    public void onResume() {
        // The map is resumed before super and paused before super. In onDestroy the search is
        // released before the map.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, MapActivity.class);
        // The key "data" must match the one onCreate reads, and the bundle must hold the four
        // coordinate keys.
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }
}
