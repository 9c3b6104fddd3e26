/*
 * Shows one finished order: a map with the order's recorded track, plus the passenger's name,
 * route, end time and fare. onCreate binds the views and map, then starts two concurrent requests,
 * each keyed by the order id from the intent extra "data" and authorized by the token in the
 * "user" JSON stored via SPUtils. The trajectory response becomes a polyline with start and end
 * markers; the detail response fills the text views. The MapView is resumed, paused and destroyed
 * in step with the activity.
 */
package net.evnezo.driver.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evnezo.base.BaseActivity;
import net.evnezo.driver.R;
import net.evnezo.driver.model.RespDriverOrderTrajectoryModel;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.model.RespOrderDetailModel;
import net.evnezo.driver.net.HttpCallback;
import net.evnezo.driver.net.Retrofit2Helper;
import net.evnezo.driver.utils.BaiDuMapHelper;
import net.evnezo.driver.utils.NumUtils;

public class OrderDetailActivity extends BaseActivity {

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient mLocationClient;
    private RoutePlanSearch routePlanSearch;
    private ImageView iv_Driver;
    private TextView tv_Driver_License;
    private TextView tv_Start_Place;
    private TextView tv_End_Place;
    private ImageView iv_Back;
    /**
     * Order id whose detail and track are shown; onCreate stores it only when the extra is
     * non-empty, and both request methods overwrite it again from the same intent extra.
     */
    private String orderId;
    private TextView tv_Driver_State;
    private TextView tv_Count;
    private TextView timeTv;


    /**
     * Launch helper: the order id travels as the "data" extra, the same key onCreate and both
     * request methods read back.
     */
    public static void startActivity(Context context, String orderId) {
        Intent intent = new Intent();
        intent.putExtra("data", orderId);
        intent.setClass(context, OrderDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        String orderId = getIntent().getStringExtra("data");
        if (!orderId.equals("")) {
            this.orderId = orderId;
        }
        setStatusBarColor(Color.TRANSPARENT);
        // Views and map must be bound before the requests start, because their callbacks write
        // straight into the tv_* fields and baiduMap.
        initview();

        // The two calls run concurrently and may answer in either order; they touch separate views
        // (map versus text), so no ordering between them is needed.
        getOrderdrawTrajectory();
        getOrderDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Baidu MapView is driven by the activity lifecycle, so each of these callbacks
        // forwards to the matching MapView method.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

    }

    /**
     * Recenters the map on latLng at the fixed zoom level 16 in a single status update.
     */
    private void moveToLocation(LatLng latLng) {
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(16f).build());
        baiduMap.setMapStatus(update);
    }


    private void initview() {
        initMap();
        iv_Driver = findViewById(R.id.iv_driver_image);
        tv_Driver_License = findViewById(R.id.tv_driver_licenses);
        iv_Driver = findViewById(R.id.iv_driver_image);

        tv_Start_Place = findViewById(R.id.tv_start_place);
        tv_End_Place = findViewById(R.id.tv_end_place);
        iv_Back = findViewById(R.id.back_iv);
        tv_Driver_State = findViewById(R.id.id_driver_state);
        tv_Count = findViewById(R.id.tv_count);
        timeTv = findViewById(R.id.time_tv);
        iv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }


    /**
     * Takes the BaiduMap from the layout's MapView; every later drawing and camera call goes
     * through this baiduMap reference.
     */
    private void initMap() {
        mapView = findViewById(R.id.detail_mapview);
        baiduMap = mapView.getMap();
        initLocationClient();

    }

    /**
     * 定位
     */
    private void initLocationClient() {
        //定位初始化
        mLocationClient = new LocationClient(BMapManager.getContext());
        // Requests addresses, location description, altitude and nearby POIs, allows GPS, reports
        // coordinates in bd09ll (the coordinate system the Baidu map draws in) and asks for a fix
        // every 1000 ms.
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true); // 设置是否需要地址信息，默认为无地址
        option.setIsNeedLocationDescribe(true); // 设置是否需要地址描述
        option.setIsNeedAltitude(true); // 设置是否需要高度信息，默认不需要
        option.setIsNeedLocationPoiList(true); // 设置是否需要周边POI信息，默认为不需要
        option.setOpenGps(true); // 设置是否打开gps进行定位
        option.setCoorType("bd09ll"); // 设置网络定位的坐标系
        option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms，默认为0
        mLocationClient.setLocOption(option); // 使用设置
    }

    /**
     * Loads the order's detail text: the token comes from the stored "user" JSON parsed into
     * RespLoginModel, and the order id from the intent extra is the only request parameter.
     */
    private void getOrderDetails() {
        RespLoginModel respLoginModel = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("data");
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            Retrofit2Helper.getApiService()
                    .orderDetails(respLoginModel.getData().getToken(), map)
                    .enqueue(new HttpCallback<RespOrderDetailModel>() {

                        @Override
                        public void onResponseSucceed(RespOrderDetailModel model) {
                            // Only code 200 fills the views; any other code, like onFailed, leaves
                            // them at their layout defaults.
                            if (model.getCode() == 200) {
                                tv_Driver_License.setText(model.getData().getUserInfo().getRealName());
                                tv_Start_Place.setText("从 " + model.getData().getOrderInfo().getStartPlaceAddress());
                                tv_End_Place.setText("到 " + model.getData().getOrderInfo().getEndPlaceAddress());
                                // getEndTime is handed to Date as epoch milliseconds and formatted
                                // with the default pattern of TimeUtils.date2String.
                                timeTv.setText(TimeUtils.date2String(new Date(model.getData().getOrderInfo().getEndTime())));
                                // The original pay is truncated to int before NumUtils.changeF2Y
                                // and the result is shown with a 元 suffix; for example 2599.9
                                // becomes 2599 before the conversion.
                                tv_Count.setText( NumUtils.changeF2Y((int) model.getData().getOrderInfo().getOrderOriginalPay()) + "元");
                                // The state label is always set to 已完成 here, whatever the order
                                // data holds.
                                tv_Driver_State.setText("已完成");
                            }
                        }

                        @Override
                        public void onFailed(String message) {

                        }
                    });
        }
    }

    /**
     * Trajectory points from the latest successful response; cleared before each refill so points
     * never accumulate across calls.
     */
    private List<RespDriverOrderTrajectoryModel.DataBean> list = new ArrayList<>();

    /*根据订单编号获取订单轨迹*/
    private void getOrderdrawTrajectory() {

        // The loading indicator shown here is hidden in both callbacks, so it clears on success
        // and on failure alike.
        showLoading();
        RespLoginModel respLoginModel = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("data");
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            Retrofit2Helper.getApiService()
                    .lookOrderTrajectory(respLoginModel.getData().getToken(), map)
                    .enqueue(new HttpCallback<RespDriverOrderTrajectoryModel>() {
                        @Override
                        public void onResponseSucceed(RespDriverOrderTrajectoryModel model) {
                            hideLoading();
                            // Data is checked for null before anything else, so a 200 reply
                            // without data draws nothing.
                            if (null != model.getData() && model.getCode() == 200) {
                                list.clear();
                                list.addAll(model.getData());
                                // An empty point list draws nothing and leaves the camera where it
                                // was.
                                if (list.size() > 0) {
                                    List<LatLng> ltlglist = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        LatLng latLng = new LatLng(list.get(i).getLat(), list.get(i).getLon());
                                        ltlglist.add(latLng);
                                        // With a single point that vertex is added twice, so the
                                        // polyline gets two identical points instead of one; for
                                        // example one point P yields [P, P], while three points
                                        // stay three.
                                        if (list.size() < 2) ltlglist.add(latLng);


                                    }
                                    // The camera centers on the first recorded point at zoom 16.
                                    moveToLocation(new LatLng(list.get(0).getLat(), list.get(0).getLon()));
                                    BaiDuMapHelper.drawLine(baiduMap, ltlglist, getResources().getColor(R.color.blue));
                                    // Start and end markers go on the first and last vertices; for
                                    // a one-point track both land on the same spot.
                                    BaiDuMapHelper.drawPoint(baiduMap, ltlglist.get(0), R.mipmap.icon_order_detail_start);
                                    BaiDuMapHelper.drawPoint(baiduMap, ltlglist.get(ltlglist.size() - 1), R.mipmap.icon_order_detail_end);
                                }
                            }

                        }

                        @Override
                        public void onFailed(String message) {
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * On each location fix, publishes position, accuracy radius and heading as the map's
     * my-location data and recenters the camera there at zoom 16; a null fix or a missing map view
     * is ignored.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null || mapView == null) {
                return;
            }

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(16f).build());
            baiduMap.setMapStatus(update);
        }

    }
}
