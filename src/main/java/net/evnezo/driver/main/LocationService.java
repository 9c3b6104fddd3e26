/*
 * Reports the driver's position to the server. onHandleIntent takes a LocationServiceMsgModel from
 * the intent's "data" extra and the logged-in user from the "user" preference. If the model is
 * present, it loops forever every two seconds, sending an order trajectory point when ORDER_TYPE
 * is 2 and always a real-time position. EventBus events of the same model type are received
 * between onCreate and onDestroy. Each one replaces the current model on the main thread and
 * triggers a single upload chosen by msgType. Coordinates, speed and direction come from static
 * fields of MainActivity; the model supplies the order id and the latitude check.
 */
package net.evnezo.driver.main;

import android.content.Intent;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import net.evnezo.base.BaseWebService;
import net.evnezo.driver.MainActivity;
import net.evnezo.driver.model.LocationServiceMsgModel;
import net.evnezo.driver.model.ReqGPSPositionModel;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.model.RespOrderTrajectoryModel;
import net.evnezo.driver.model.RespPositionModel;
import net.evnezo.driver.net.HttpCallback;
import net.evnezo.driver.net.Retrofit2Helper;
import net.evnezo.driver.utils.BaiDuMapHelper;
import net.evnezo.driver.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 后台定时去获取坐标点并 上报给服务器
 * 每两秒钟 上报一次坐标
 */
public class LocationService extends BaseWebService {
    private static final String TAG = LocationService.class.getSimpleName();

    // 上报坐标时间
    private static final long LOOP_TIME = 2000;
    private static final int M = 10;

    // 登录用户信息
    private RespLoginModel respLoginModel;
    // 当前坐标
    private LocationServiceMsgModel mLocationServiceMsgModel;

    // 起始坐标
    private double startLat, startLng;

    // 2 为接单模式，此时额外上报订单轨迹
    public static int ORDER_TYPE = 1;

    public LocationService() {
        this("location");
    }

    public LocationService(String name) {
        super(name);
    }

    /**
     * @param intent 启动服务的意图 Data:(LocationServiceMsgModel)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.e(TAG, "启动了LocationService");
        // 获取意图中的LocationServiceMsgModel数据
        mLocationServiceMsgModel = (LocationServiceMsgModel)intent.getSerializableExtra("data");
        // Loaded once per instance. Both commit methods dereference its data and users, so a saved
        // login is required before reporting starts.
        if(respLoginModel == null){
            respLoginModel = GsonUtils.fromJson(SPUtils.getInstance().getString(
                "user"), RespLoginModel.class);
        }
        LogUtil.e(TAG, "---------TYPE" + ORDER_TYPE);

        // 接单模式下同时上报订单轨迹
        if (mLocationServiceMsgModel != null) {
            // This loop has no exit. The handler thread stays here, and an interrupted sleep is
            // only printed.
            while (true) {
                if (ORDER_TYPE == 2) {
                    commitOrderLocation();
                }
                commitLocation();
                try {
                    Thread.sleep(LOOP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread. It overwrites the same field the loop reads, so later loop
     * ticks also use the new order id and latitude check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(LocationServiceMsgModel msgService) {
        this.mLocationServiceMsgModel = msgService;

        // 上下班坐标上传
        if (mLocationServiceMsgModel.getMsgType() == 1) {
            commitLocation();
        }
        // 订单坐标上传
        if (mLocationServiceMsgModel.getMsgType() == 2) {
            commitOrderLocation();
        }
    }

    /***
     * 上传实时坐标信息
     */
    private void commitLocation() {
        LogUtil.e(TAG, "commitLocation--------->");
        // 没有有效坐标时不上报
        if (mLocationServiceMsgModel.getLat() == 0) {
            return;
        }
        // Clearing the start point makes the next geoOrderDistance call record a fresh start and
        // return 0.
        startLat = 0;
        startLng = 0;
        ReqGPSPositionModel reqGPSPositionModel = new ReqGPSPositionModel();
        reqGPSPositionModel.setUserNumber(respLoginModel.getData().getUsers().getUsername());
        // An empty order id sends a real-time report that is not tied to an order.
        reqGPSPositionModel.setOrderId("");
        reqGPSPositionModel.setLatitude(MainActivity.nowOrderLocationLat);
        reqGPSPositionModel.setLongitude(MainActivity.nowOrderLocationLng);
        reqGPSPositionModel.setSpeed(MainActivity.speed);
        reqGPSPositionModel.setDirection(MainActivity.direction);
        Retrofit2Helper.getApiService()
            .getPosition(respLoginModel.getData().getToken(), reqGPSPositionModel)
            .enqueue(new HttpCallback<RespPositionModel>() {
                @Override
                public void onResponseSucceed(RespPositionModel resp) {
                    if (resp.getCode() == 200) {
                        LogUtil.e(TAG, "上报实时位置成功");
                    }else{
                        LogUtil.e(TAG, "上报实时位置失败："+resp.getCode());
                        LogUtil.e(TAG, "上报实时位置失败："+resp.getData());
                    }
                }
                @Override
                public void onFailed(String msg) {
                    LogUtil.e(TAG, "上报实时位置失败："+msg);
                }
            });
    }

    // 上报订单轨迹
    private void commitOrderLocation() {
        LogUtil.e(TAG, "commitOrderLocation--------->");
        // This model only feeds the mileage calculation; the trajectory request sends the map
        // built below.
        ReqGPSPositionModel reqGPSPositionModel = new ReqGPSPositionModel();
        reqGPSPositionModel.setUserNumber(respLoginModel.getData().getUsers().getUsername());
        reqGPSPositionModel.setOrderId(mLocationServiceMsgModel.getOrderId());
        reqGPSPositionModel.setLatitude(MainActivity.nowOrderLocationLat);
        reqGPSPositionModel.setLongitude(MainActivity.nowOrderLocationLng);
        reqGPSPositionModel.setSpeed(MainActivity.speed);
        // Keys sent to orderTrajectory are orderId, lat, lon, speed and direction, with the user's
        // token passed separately.
        Map<String,Object> params = new HashMap<>();
        params.put("orderId", mLocationServiceMsgModel.getOrderId());
        params.put("lat",MainActivity.nowOrderLocationLat);
        params.put("lon",MainActivity.nowOrderLocationLng);
        params.put("speed",MainActivity.speed);
        params.put("direction",MainActivity.direction);
        //计算里程数
        BaiDuMapHelper.calculateMileage(reqGPSPositionModel);
        Retrofit2Helper.getApiService()
            .orderTrajectory(respLoginModel.getData().getToken(), params)
            .enqueue(new HttpCallback<RespOrderTrajectoryModel>() {
                @Override
                public void onResponseSucceed(RespOrderTrajectoryModel resp) {
                    if (resp.getCode() == 200) {
                        LogUtil.e(TAG, "上报订单位置成功");
                    }else{
                        LogUtil.e(TAG, "上报订单位置失败："+resp.getCode());
                    }
                }

                @Override
                public void onFailed(String msg) {
                    LogUtil.e(TAG, "上报订单位置失败："+msg);
                }
            });

    }

    /**
     * 获取两点之间的距离
     **/
    private double geoOrderDistance(double lat, double lng) {
        double distance = 0.0;
        if (startLat == 0 && startLng == 0) {
            LogUtil.e(TAG, "geoOrderDistancelat----------->" + lat + "lng------------->" + lng);
            startLat = lat;
            startLng = lng;
        } else {
            distance = BaiDuMapHelper.geoDistance(startLat, startLng, lat, lng);
            startLat = lat;
            startLng = lng;
            LogUtil.e(TAG, "geoOrderDistance行驶距离------------>" + distance + "千米");

        }
        return distance;
    }
}
