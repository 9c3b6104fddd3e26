/*
 * Runs the driver's home screen: a map with the driver's position, an on/off-duty toggle, a side
 * drawer of account pages, and the life of one ride order. The login JSON stored under the "user"
 * key supplies the user id and token for every server call. Location updates from the map SDK
 * client refresh lat/lon, the map centre and the car and driver markers. EventBus events bring
 * new, cancelled and payable orders. An order moves through mOrderStatus -100 (none), 1 (accepted,
 * heading to pickup) and 2 (in trip) via handleOrder or getOrdering, then driverStart and
 * endOrder, and each step redraws markers and the route and posts location messages.
 */
package net.evnezo.driver;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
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
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.master.permissionhelper.PermissionHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evnezo.base.BaseActivity;
import net.evnezo.base.widget.UpdateDialog;
import net.evnezo.driver.agreement.FirstAgreementDialog;
import net.evnezo.driver.logistics.LogisticsOrderListActivity;
import net.evnezo.driver.main.LocationService;
import net.evnezo.driver.main.MyActivity;
import net.evnezo.driver.main.SCActivity;
import net.evnezo.driver.main.SettingActivity;
import net.evnezo.driver.main.WalletActivity;
import net.evnezo.driver.main.WebActivity;
import net.evnezo.driver.model.LocationServiceMsgModel;
import net.evnezo.driver.model.ReqAuthPictureModel;
import net.evnezo.driver.model.RespDriverCurrentModel;
import net.evnezo.driver.model.RespDriverOrderModel;
import net.evnezo.driver.model.RespDriverOrderTrajectoryModel;
import net.evnezo.driver.model.RespDriverStartModel;
import net.evnezo.driver.model.RespEndOrderModel;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.model.RespUpdateModel;
import net.evnezo.driver.model.RespUploadPicModel;
import net.evnezo.driver.model.RespWorkStatusModel;
import net.evnezo.driver.model.SocketDriverOrderRespModel;
import net.evnezo.driver.net.HttpCallback;
import net.evnezo.driver.net.Retrofit2Helper;
import net.evnezo.driver.net.UploadUtil;
import net.evnezo.driver.order.OrderListActivity;
import net.evnezo.driver.order.OrderService;
import net.evnezo.driver.utils.BaiDuMapHelper;
import net.evnezo.driver.utils.GifSizeFilter;
import net.evnezo.driver.utils.LogUtil;
import net.evnezo.driver.utils.MyGlideEngine;
import net.evnezo.driver.utils.NotificationUtils;
import net.evnezo.driver.utils.NumUtils;
import net.evnezo.driver.utils.TTSHelper;
import net.evnezo.driver.utils.eventbus.C;
import net.evnezo.driver.utils.eventbus.Event;
import net.evnezo.driver.widget.DrivingRouteOverlay;
import net.evnezo.driver.widget.ListeningOrderView;
import net.evnezo.driver.widget.MyOrientationListener;
import net.evnezo.driver.widget.OrderTakingDialog;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    /**
     * Written on every location update together with lat/lon; they are static so they outlive this
     * instance and can be read without a reference to the activity.
     */
    public static double nowOrderLocationLat;
    public static double nowOrderLocationLng;
    /**
     * Updated only when the location type is GPS, so network-based updates leave the previous
     * speed and direction in place.
     */
    public static double speed;
    public static double direction;
    /**
     * Intent extra key under which startGuide passes the start plan node to GuideActivity.
     */
    static final String ROUTE_PLAN_NODE = "routePlanNode";
    private static final String TAG = MainActivity.class.getSimpleName();
    private static final String APP_FOLDER_NAME = "taxiDriver";
    /**
     * Authority handed to Matisse's CaptureStrategy for camera shots; it has to match a file
     * provider declared for the app.
     */
    private static final String FILE_PATH = "net.evnezo.driver.fileprovider";
    /**
     * Request code for the avatar picker: openMatisse forwards it and onActivityResult matches on
     * it.
     */
    private static int HEAD_IMAGE_TYPE = 1;
    private MapView mapView;
    private DrawerLayout drawerLayout;
    private RelativeLayout userInfoLayout;
    private ImageView userIv;
    private TextView passengerTv;
    private Button startBt;
    private Button callBt;
    private Button finishBt;
    private Button workButton;
    private LinearLayout workLayout;
    private LinearLayout securityCenterLayout;
    private ListeningOrderView listeningOrderView;

    private ImageView menuIv;
    private RespLoginModel respLoginModel;
    private ImageView headIv;
    private RelativeLayout locationLayout;
    private TextView userNameTv;
    private TextView userTv;
    private LinearLayout ll_order_item;
    private LinearLayout ll_setting_item;
    private LinearLayout ll_count_item;
    private LinearLayout ll_wallet_item;
    private LinearLayout ll_logistics_item;
    private Button guideBt;
    private String headImageUrl;


    /**
     * Images chosen in the picker; the list is cleared and refilled on each result before the
     * upload.
     */
    private List<Uri> headImageUri = new ArrayList<>();
    /**
     * Replaced by openMatisse, so onRequestPermissionsResult forwards to whichever helper was
     * created most recently.
     */
    private PermissionHelper permissionHelper;

    private BaiduMap baiduMap;
    private LocationClient mLocationClient;

    /**
     * Holds the last handleOrder response. driverStart plans a route only when this carries data,
     * and the initial empty instance keeps that check from dereferencing null.
     */
    private RespDriverOrderModel respDriverOrderModel = new RespDriverOrderModel();
    private RoutePlanSearch routePlanSearch;
    private DrivingRouteOverlay drivingRouteOverlay;
    private MyOrientationListener myOrientationListener;
    /**
     * Latest heading from the orientation listener; it rotates the car marker and is sent as
     * direction when the trip starts.
     */
    private float mLastX;
    /**
     * Order currently on screen; set by a new-order event, by handleOrder or by getOrdering, and
     * sent by driverStart.
     */
    private String mOrderId;
    /**
     * Current car and driver markers. Each show method removes the old marker before drawing, so
     * at most one of each is kept through these fields.
     */
    private Overlay mCarOverlay;
    private Overlay mDriverOverlay;

    /**
     * Pickup point of the accepted order; the car marker stays here while mOrderStatus is 1.
     */
    private double carLon;
    private double carLat;
    private double driverLat;
    private double driverLon;
    /**
     * Driver's latest position. It stays 0 until the first location arrives, and
     * initLocationService and endOrder check for that.
     */
    private double lon;
    private double lat;
    /**
     * -100 means no active order, 1 accepted and heading to pickup, 2 passenger aboard; it decides
     * where the car marker sits and which point startGuide targets.
     */
    private int mOrderStatus = -100;
    private OrderTakingDialog<SocketDriverOrderRespModel> orderTakingDialog;
    /**
     * Start node of the last guide request; the success handler reads this field when it builds
     * the Intent.
     */
    private BNRoutePlanNode mStartNode = null;

    private SoundPool soundPool;
    /**
     * Destination of the current order; startGuide targets it once mOrderStatus is 2.
     */
    private double endlat;
    private double endlon;
    /**
     * GPS listener registered by initSelfLocation and removed in onDestroy.
     */
    private LocationManager locationManager;
    private LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered before any request is made so that order events posted during start-up are
        // delivered; it is unregistered at the end of onDestroy.
        EventBus.getDefault().register(this);
        setStatusBarColor(Color.TRANSPARENT);
        initView();
        initMap();
        initPermission();
        // Both queries need the stored login. With none, getOrdering returns early and
        // getDriverWork stops when the parsed model is null.
        getDriverWork();
        getOrdering();
        // Deferred 2 s so the location client has a chance to report a position first;
        // initLocationService starts the service only once lat is no longer 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initLocationService();
            }
        }, 2000);
        // The open order is fetched again after 3 s. By then lat/lon are more likely set, and they
        // feed the driver marker and the trip message built from that order.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrdering();
            }
        }, 3000);
        // Clears both marker flags, so location updates draw no markers until an order sets them
        // again.
        hindCar();
        hindDriver();
        initTTSListener();
        initSoundPool();
        initListeningOrderView();
        initSecurityCenterLayout();
        // These GPS updates only log the bearing; the map and the shared fields are driven by the
        // SDK location client instead.
        initSelfLocation();
        // Agreement dialog: agreeing dismisses it, and declining does nothing here.
        final FirstAgreementDialog agreementDialog = new FirstAgreementDialog(this, 0);
        agreementDialog.setmListener(new FirstAgreementDialog.Listener() {
            @Override
            public void yes() {
                agreementDialog.dismiss();
            }

            @Override
            public void no() {
            }
        });
        agreementDialog.firstShow();
    }

    /**
     * The safety-center entry opens SCActivity.
     */
    private void initSecurityCenterLayout() {
        securityCenterLayout = findViewById(R.id.security_center);
        securityCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCActivity.startActivity(MainActivity.this);
            }
        });
    }

    /**
     * Leaving listening from the overlay view only resets the on-duty widgets locally; unlike
     * driverWork it sends no request and speaks nothing.
     */
    private void initListeningOrderView() {
        listeningOrderView = findViewById(R.id.listeningOrderView);
        listeningOrderView.setOnExitListening(new ListeningOrderView.OnExitListening() {
            @Override
            public void xiaban() {
                workLayout.setVisibility(View.VISIBLE);
                workButton.setText("上班");
                workButton.setBackgroundResource(R.drawable.ic_bg_code_shape_blue);
                listeningOrderView.hidView();
                showToast("下班啦");
            }
        });
    }


    /**
     * Builds a pool that plays a single stream at a time at media volume; Lollipop and later use
     * the builder, and older releases use the legacy constructor.
     */
    private void initSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // 同时播放的最大音频数量
            builder.setMaxStreams(1);
            // AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            // 设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            // 加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            /**
             * 第一个参数：int maxStreams 同时播放的最大音频数量
             * 第二个参数：int streamType表示声音的类型，最常用的AudioManager.STREAM_MUSIC(音乐回放即媒体音量)
             * 第三个参数：int srcQuality指定声音的采样质量，该参数当前不起作用,一般为0
             */
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * 初始化各种视图
     */
    private void initView() {
        userInfoLayout = findViewById(R.id.user_info_layout);
        userIv = findViewById(R.id.user_iv);
        passengerTv = findViewById(R.id.username_iv);
        startBt = findViewById(R.id.start_bt);
        callBt = findViewById(R.id.call_bt);
        finishBt = findViewById(R.id.finish_bt);
        drawerLayout = findViewById(R.id.drawerlayout);
        workButton = findViewById(R.id.work_bt);
        workLayout = findViewById(R.id.work_layout);
        mapView = findViewById(R.id.mapview);
        menuIv = findViewById(R.id.menu);
        locationLayout = findViewById(R.id.location_layout);
        headIv = findViewById(R.id.head_iv);
        ll_order_item = findViewById(R.id.item_order_layout);
        ll_setting_item = findViewById(R.id.setting_layout);
        ll_count_item = findViewById(R.id.account_layout);
        ll_wallet_item = findViewById(R.id.money_layout);
        ll_logistics_item = findViewById(R.id.item_logistics_layout);
        guideBt = findViewById(R.id.guide_btn);
        userTv = findViewById(R.id.user_tv);

        // These helpers attach listeners to the views just looked up, so they have to run after
        // the findViewById calls.
        initDrawerLayout();
        initWorkView();
        initMenu();
        initUserinfo();
        // The avatar is drawn from the saved login's picture list, if there is one.
        glideLoadHeadImage();

        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the driver pick or shoot exactly one new avatar.
                openMatisse(HEAD_IMAGE_TYPE, 1);
            }
        });

        guideBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGuide();
            }
        });
    }

    /**
     * Plans from the current fix to the pickup (order accepted) or to the destination (in trip)
     * and, once planned, opens the guide page with the plan node.
     */
    private void startGuide() {
        mStartNode = new BNRoutePlanNode(lon, lat, "我的位置", null, BNRoutePlanNode.CoordinateType.BD09LL);
        List<BNRoutePlanNode> nodes = new ArrayList<>();
        nodes.add(mStartNode);
        // Any status other than 2, including -100, targets the pickup fields carLat/carLon.
        if (mOrderStatus == 2) {
            nodes.add(new BNRoutePlanNode(endlon, endlat, "目的地", null, BNRoutePlanNode.CoordinateType.BD09LL));
        } else {
            nodes.add(new BNRoutePlanNode(carLon, carLat, "上车点", null, BNRoutePlanNode.CoordinateType.BD09LL));
        }
        // Route planning is asynchronous. The Handler acts only on the success message and ignores
        // every other message, so a failed plan opens nothing.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(nodes,
                IBNRoutePlanManager.RoutePlanPreference.ROUTE_PLAN_PREFERENCE_DEFAULT, null,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_SUCCESS) {
                            Intent intent = new Intent(MainActivity.this, GuideActivity.class);
                            // Only the start node is passed to GuideActivity.
                            intent.putExtra(ROUTE_PLAN_NODE, mStartNode);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Tapping the off-duty strip opens the drawer, while its button sends the on/off-duty request.
     */
    private void initWorkView() {
        workLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);

            }
        });
        workButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                driverWork();
            }
        });
    }

    /**
     * Reads the first saved picture path. It returns quietly when no user is stored or when the
     * picture list is null or empty.
     */
    private void glideLoadHeadImage() {
        String userJson = SPUtils.getInstance().getString("user");
        if (TextUtils.isEmpty(userJson)) {
            return;
        }
        RespLoginModel model = GsonUtils.fromJson(userJson, RespLoginModel.class);

        if (model.getData().getUsers().getAuthenticPicture() == null) {
            return;
        }
        if (model.getData().getUsers().getAuthenticPicture().size() > 0) {

            headImageUrl = model.getData().getUsers().getAuthenticPicture().get(0);
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
            // The image URL is host + "/online_taxi" + stored path, cropped to a circle, with the
            // placeholder shown while loading and on error.
            Glide.with(this).load(Retrofit2Helper.getHostUrl() + "/online_taxi" + headImageUrl
            ).apply(options.placeholder(R.mipmap.icon_placeholder).error(R.mipmap.icon_placeholder)).into(headIv);
        }
    }

    private void initDrawerLayout() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                                           @Override
                                           public void onDrawerSlide(View drawerView, float slideOffset) {
                                               // Keeps the work strip beside the opening drawer:
                                               // for a 600 px drawer at offset 0.5 the strip is
                                               // shifted to x = 300, and it returns to 0 when the
                                               // drawer is closed.
                                               workLayout.setX(slideOffset * drawerView.getWidth());
                                           }

                                           @Override
                                           public void onDrawerOpened(View drawerView) {

                                           }

                                           @Override
                                           public void onDrawerClosed(View drawerView) {

                                           }

                                           @Override
                                           public void onDrawerStateChanged(int newState) {

                                           }
                                       }
        );
    }

    /**
     * Wires the drawer entries to their screens; only the settings entry also closes the drawer.
     */
    private void initUserinfo() {
        ll_setting_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.startActivity(MainActivity.this);
                drawerLayout.closeDrawers();
            }
        });
        ll_order_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.startActivity(MainActivity.this);
            }
        });
        ll_count_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyActivity.startActivity(MainActivity.this);

            }
        });
        ll_wallet_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletActivity.startActivity(MainActivity.this);
            }
        });
        ll_logistics_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogisticsOrderListActivity.startActivity(MainActivity.this);

            }
        });


    }

    /**
     * Starts the order service only when it is not already running; a running instance is left as
     * it is.
     */
    private void initService() {
        if (!ServiceUtils.isServiceRunning(OrderService.class)) {
            Intent intent = new Intent(MainActivity.this, OrderService.class);
            startService(intent);
        }
    }

    /**
     * Re-reads the login and starts the location service with a type 1 message carrying the
     * username and position. Nothing happens if no user is parsed, if no location has arrived yet
     * (lat is exactly 0), or if the service is already running.
     */
    private void initLocationService() {
        Intent intent = new Intent(MainActivity.this, LocationService.class);
        respLoginModel = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
        if (respLoginModel != null && lat != 0.00) {
            LocationServiceMsgModel model = new LocationServiceMsgModel();
            model.setMsgType(1);
            model.setUserNumber(respLoginModel.getData().getUsers().getUsername());
            model.setLat(lat);
            model.setLng(lon);
            intent.putExtra("data", model);
            if (!ServiceUtils.isServiceRunning(LocationService.class)) {
                startService(intent);
            }
        }
    }

    /**
     * With no stored user the menu opens the login page; otherwise it refreshes the drawer's name
     * and opens the drawer.
     */
    private void initMenu() {
        menuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPUtils.getInstance().getString("user"))) {
                    LoginActivity.startActivity(MainActivity.this);
                } else {
                    respLoginModel = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
                    userTv.setText(respLoginModel.getData().getUsers().getUsername());
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        // Swipe lock is set only here, from the login state at creation.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("user"))) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

    }

    @Override
    public void onResume() {
        // The map view's lifecycle is forwarded so its rendering pauses and resumes with the
        // activity.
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
        // Map, GPS listener, location client and route search are released before the base class,
        // and EventBus is unregistered last.
        mapView.onDestroy();
        // 未授予定位权限时定位客户端尚未创建，GPS 监听也未注册
        locationManager.removeUpdates(locationListener);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // Null until the first route has been planned.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 权限申请
     */
    private void initPermission() {
        // Asks for location, storage and microphone together under request code 100. Only a full
        // grant checks for updates and starts the map location client; a denial leaves both
        // undone.
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 100);
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                LogUtil.e(TAG, "同意了权限");
                checkVersion();
                initLocationClient();
            }

            @Override
            public void onIndividualPermissionGranted(String[] grantedPermission) {
            }

            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void onPermissionDeniedBySystem() {
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is passed on, including the raw request from initSelfLocation made under
        // code 1.
        if (null != permissionHelper) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void openMatisse(int requestCode, int maxSize) {
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                LogUtil.e(TAG, "onPermissionGranted() called");
                // Runs only after camera and storage are granted: an image-only picker with camera
                // capture, at most maxSize selections, GIFs passed through GifSizeFilter with the
                // bounds 320, 320 and 5 × Filter.K × Filter.K, and the given request code for
                // onActivityResult.
                Matisse.from(MainActivity.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, FILE_PATH))
                        .maxSelectable(maxSize)
                        .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new MyGlideEngine())
                        .forResult(requestCode);
            }

            @Override
            public void onIndividualPermissionGranted(String[] grantedPermission) {
                LogUtil.e(TAG, "onIndividualPermissionGranted() called with: grantedPermission = [" + TextUtils.join(",", grantedPermission) + "]");
            }

            @Override
            public void onPermissionDenied() {
                LogUtil.e(TAG, "onPermissionDenied() called");
                showToast("拒绝权限不能使用此功能哦！");
            }

            @Override
            public void onPermissionDeniedBySystem() {
                LogUtil.e(TAG, "onPermissionDeniedBySystem() called");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the avatar request is handled; the previous selection is replaced
        // before the upload.
        if (requestCode == HEAD_IMAGE_TYPE && resultCode == RESULT_OK) {
            headImageUri.clear();
            headImageUri.addAll(Matisse.obtainResult(data));
            uploadImages();
        }
    }

    /**
     * Turns the URIs into multipart parts, uploads them, then hands the first returned path to
     * updateUserIcon. Every failure hides the loader and shows a toast; on success the loader
     * stays up until updateUserIcon finishes.
     */
    private void uploadImages() {
        showLoading();
        UploadUtil.getImageBody(this, headImageUri, new UploadUtil.OnLisener() {
            @Override
            public void onSucceed(List<MultipartBody.Part> parts) {
                // Uses the respLoginModel field instead of re-reading storage, so it relies on
                // initLocationService, the menu click or updateUserIcon having set it earlier.
                Retrofit2Helper.getApiService().uploadDriverPic(respLoginModel.getData().getToken(), parts).enqueue(new HttpCallback<RespUploadPicModel>() {
                    @Override
                    public void onResponseSucceed(RespUploadPicModel model) {
                        if (model.getCode() == 200) {
                            // Only the first returned path is used, matching the single-image
                            // pick.
                            updateUserIcon(model.getData().get(0));
                        } else {
                            showToast("上传失败");
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        showToast("上传失败");
                        hideLoading();
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                showToast("上传失败");
                hideLoading();
            }
        });
    }

    /**
     * Saves the uploaded path on the server as the user's only picture. On code 200 it redraws the
     * avatar and writes the updated login back under "user", so glideLoadHeadImage shows the new
     * picture on later starts.
     */
    public void updateUserIcon(String imgurl) {
        ReqAuthPictureModel model = new ReqAuthPictureModel();
        respLoginModel = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);

        List<String> pictures = new ArrayList<>();
        pictures.add(imgurl);
        model.setUserId(respLoginModel.getData().getUsers().getId());
        model.setAuthenticPicture(pictures);
        Retrofit2Helper.getApiService().updateUserIcon(respLoginModel.getData().getToken(), model).enqueue(new HttpCallback<RespDriverOrderTrajectoryModel>() {
            @Override
            public void onResponseSucceed(RespDriverOrderTrajectoryModel model) {
                if (model.getCode() == 200) {
                    RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                    String url = Retrofit2Helper.getHostUrl() + "/online_taxi" + imgurl;
                    Glide.with(MainActivity.this).load(url
                    ).apply(options.placeholder(R.mipmap.icon_placeholder).error(R.mipmap.icon_placeholder)).into(headIv);
                    // Replaces the whole picture list with the one new path before the login is
                    // saved.
                    respLoginModel.getData().getUsers().setAuthenticPicture(pictures);
                    SPUtils.getInstance().put("user", GsonUtils.toJson(respLoginModel));
                    hideLoading();
                } else {
                    showToast("上传失败");
                    hideLoading();
                }
            }

            @Override
            public void onFailed(String message) {
                showToast("上传失败");
                hideLoading();
            }
        });
    }

    /**
     * 初始化地图信息
     */
    private void initMap() {
        // Turns on the own-location layer. The location button recentres at zoom 16 on the
        // client's last known position, and does nothing before the client exists or before any
        // location has arrived.
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        MyOnMapStatusChangeListener onMapStatusChangeListener = new MyOnMapStatusChangeListener();
        baiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        locationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mLocationClient) {
                    BDLocation location = mLocationClient.getLastKnownLocation();
                    if (null != location) {
                        //设置地图中心
                        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                        MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(16f).build();
                        //移动地图
                        moveToMapLocation(mMapStatus);
                    }
                }
            }
        });
    }

    /**
     * Applies a full status, with target and zoom, immediately.
     */
    private void moveToMapLocation(MapStatus mMapStatus) {
        //地图状态发生变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * 上下班请求
     */
    private void driverWork() {
        // Toggles duty on the server, and the response status says which state is now active.
        // Status 1 switches the UI to on duty, starts the order service and announces it by voice;
        // any other status restores the off-duty UI. A non-200 code opens the driver certification
        // web page and shows the server message.
        showLoading();
        RespLoginModel model = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("userId", model.getData().getUsers().getId());
        Retrofit2Helper.getApiService().driverWork(model.getData().getToken(), mMap).enqueue(new HttpCallback<RespWorkStatusModel>() {
            @Override
            public void onResponseSucceed(RespWorkStatusModel model) {
                hideLoading();
                if (model.getCode() == 200) {
                    if (model.getData().getStatus() == 1) {
                        workButton.setText("下班");
                        workButton.setBackgroundResource(R.drawable.ic_bg_code_shape_red);
                        workLayout.setVisibility(View.GONE);
                        initService();
                        listeningOrderView.showView();
                        drawerLayout.closeDrawers();
                        showToast("开始上班");
                        TTSHelper.getInstance(getApplicationContext()).speak("上班啦，开始听单");
                    } else {
                        workLayout.setVisibility(View.VISIBLE);
                        workButton.setText("上班");
                        workButton.setBackgroundResource(R.drawable.ic_bg_code_shape_blue);
                        listeningOrderView.hidView();
                        showToast("下班啦");
                        TTSHelper.getInstance(getApplicationContext()).speak("下班啦，收车咯");
                    }
                } else {
                    // Any failure code is handled as missing certification.
                    WebActivity.startActivity(MainActivity.this, "司机认证", "http://trip.taxi-service.example/h5/taxi/auth/");
                    showToast("" + model.getMsg());
                }
            }

            @Override
            public void onFailed(String message) {
                hideLoading();
                showToast("请求失败");
            }
        });

    }

    /**
     * Restores an order that is still open on the server, for example after the app restarts.
     * Status 1 rebuilds the pickup state the way handleOrder does for an accepted order; status 2
     * rebuilds the trip state and posts a type 2 message with the order id and position. Other
     * statuses or a missing order leave the screen unchanged, and request failures are ignored.
     */
    private void getOrdering() {
        String userJson = SPUtils.getInstance().getString("user");

        if (TextUtils.isEmpty(userJson)) {
            return;
        }

        Map<String, Object> mMap = new HashMap<>();
        RespLoginModel model = GsonUtils.fromJson(userJson, RespLoginModel.class);
        mMap.put("userId", model.getData().getUsers().getId());

        Retrofit2Helper.getApiService().driverCurrent(model.getData().getToken(), mMap).enqueue(new HttpCallback<RespDriverCurrentModel>() {
            @Override
            public void onResponseSucceed(RespDriverCurrentModel model) {
                if (model.getCode() == 200 && model.getData() != null && model.getData().getOrder() != null) {
                    if (model.getData().getOrder().getOrderStatus() == 1) {
                        mOrderId = model.getData().getOrder().getOrderId();
                        showUserInfo(model.getData().getUser().getUsername(), mOrderId, model.getData().getUser().getTelephone());
                        isShowCar = true;
                        isShowDriver = true;
                        // lat/lon may still be 0 on the first call at start-up; the next location
                        // update redraws this marker because isShowDriver is now true.
                        showDriver(lat, lon);
                        carLat = model.getData().getOrder().getStartMlat();
                        carLon = model.getData().getOrder().getStartMlon();
                        mOrderStatus = 1;
                        showCar(carLat, carLon);
                        // The route drawn runs from the pickup to the destination, not from the
                        // driver.
                        routePlanSearch(model.getData().getOrder().getStartMlat(), model.getData().getOrder().getStartMlon()
                                , model.getData().getOrder().getEndMlat(), model.getData().getOrder().getEndMlon());

                        endlat = model.getData().getOrder().getEndMlat();
                        endlon = model.getData().getOrder().getEndMlon();
                        listeningOrderView.hidView();
                    } else if (model.getData().getOrder().getOrderStatus() == 2) {//行程
                        // Marks the location service state as in-trip; endOrder and a cancel event
                        // set it back to 1.
                        LocationService.ORDER_TYPE = 2;
                        isShowCar = true;
                        mOrderStatus = 2;
                        mOrderId = model.getData().getOrder().getOrderId();
                        finishBt.setVisibility(View.VISIBLE);
                        startBt.setVisibility(View.GONE);
                        showUserInfo(model.getData().getUser().getUsername(), mOrderId, model.getData().getUser().getTelephone());
                        hindDriver();
                        // During the trip the car marker follows the driver's own position.
                        showCar(lat, lon);
                        routePlanSearch(model.getData().getOrder().getStartMlat(), model.getData().getOrder().getStartMlon()
                                , model.getData().getOrder().getEndMlat(), model.getData().getOrder().getEndMlon());
                        LocationServiceMsgModel msgModel = new LocationServiceMsgModel();
                        // The username for the message is read again from storage.
                        msgModel.setUserNumber(GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class).getData().getUsers().getUsername());
                        msgModel.setOrderId(mOrderId);
                        msgModel.setMsgType(2);
                        msgModel.setLat(lat);
                        msgModel.setLng(lon);
                        EventBus.getDefault().post(msgModel);
                        endlat = model.getData().getOrder().getEndMlat();
                        endlon = model.getData().getOrder().getEndMlon();
                        listeningOrderView.hidView();
                    }
                }
            }

            @Override
            public void onFailed(String message) {

            }
        });


    }

    /**
     * 获取司机上下班状态
     */
    private void getDriverWork() {
        // Reads duty state on start. Status 1 restores the on-duty UI and starts the order
        // service, hiding the listening view again if an order is still open; other statuses
        // restore the off-duty UI. Non-200 codes change nothing.
        RespLoginModel model = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
        Map<String, Object> mMap = new HashMap<>();
        // The map is built before the null check, which skips the request only when no login could
        // be parsed.
        if (model == null) {
            return;
        }
        mMap.put("userId", model.getData().getUsers().getId());
        Retrofit2Helper.getApiService().driverWorkeStatus(model.getData().getToken(), mMap).enqueue(new HttpCallback<RespWorkStatusModel>() {
            @Override
            public void onResponseSucceed(RespWorkStatusModel model) {
                if (model.getCode() == 200) {
                    if (model.getData().getStatus() == 1) {
                        workButton.setText("下班");
                        workLayout.setVisibility(View.GONE);
                        workButton.setBackgroundResource(R.drawable.ic_bg_code_shape_red);
                        listeningOrderView.showView();

                        if (model.getData().getOrder() != null) {
                            showToast("您还有未完成的订单");
                            listeningOrderView.hidView();
                        }
                        initService();
                    } else {
                        listeningOrderView.hidView();
                        workButton.setText("上班");
                        workLayout.setVisibility(View.VISIBLE);
                        workButton.setBackgroundResource(R.drawable.ic_bg_code_shape_blue);
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                showToast("请求失败");
            }
        });
    }

    /**
     * 主定位客户端
     */
    private void initLocationClient() {
        // Requests bd09ll coordinates every 1000 ms with GPS on, plus address, description,
        // altitude and POI data; endOrder later reads the address from the last known location.
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedAltitude(true);
        option.setIsNeedLocationPoiList(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);


        // Heading changes only update mLastX; the car marker picks the new value up on its next
        // redraw.
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                LogUtil.e(TAG, "方向------------------------------>" + x);
            }
        });

        // Both are started only here, from the permission grant; onStop and onRestart then pause
        // and resume the orientation listener.
        mLocationClient.start();
        myOrientationListener.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // 未授予定位权限时方向监听尚未创建
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 回到前台时重新监听 onStop 停掉的方向
        if (myOrientationListener != null) {
            myOrientationListener.start();
        }
    }

    /**
     * On each location update it refreshes the own-location layer, centres the map, updates the
     * shared coordinates, and redraws or removes the markers according to the flags.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && null != mapView) {
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                baiduMap.setMyLocationData(data);
                // Centres only on the first update, guarded by isLoc.
                moveToMapLocation(location);

                nowOrderLocationLat = location.getLatitude();
                nowOrderLocationLng = location.getLongitude();
                lat = location.getLatitude();
                lon = location.getLongitude();

                // While heading to pickup (status 1) the car marker stays at the pickup point; in
                // any other state with isShowCar set it follows the driver. For example, after
                // driverStart sets status 2 the marker moves with each update.
                if (isShowCar) {
                    if (mOrderStatus == 1) {
                        showCar(carLat, carLon);
                    } else {
                        showCar(lat, lon);
                    }
                } else {
                    hindCar();
                }

                if (isShowDriver) {
                    showDriver(lat, lon);
                } else {
                    hindDriver();
                }

                // Recentres on every update regardless of isLoc, so the map keeps following the
                // driver even after manual panning.
                moveToCarLocation(location.getLatitude(), location.getLongitude());
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    speed = location.getSpeed();
                    direction = location.getDirection();
                }

            }
        }
    }

    /**
     * Sets the target only, with no zoom; it is applied once and then disabled by clearing isLoc.
     */
    private void moveToMapLocation(BDLocation location) {
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).build());

        if (isLoc) {
            baiduMap.setMapStatus(mMapStatusUpdate);
        }
        isLoc = false;
    }

    /**
     * Unlike moveToMapLocation this has no one-time guard.
     */
    private void moveToCarLocation(double latitude, double longitude) {
        LatLng ll = new LatLng(latitude, longitude);
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).build());
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * Handles events on the main thread. A new order replaces any dialog on screen and records its
     * id. A cancel resets the order state, clears the map and returns to listening. A payment
     * event raises a notification with the amount from NumUtils.changeF2Y and the order id. Other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrder(Event<SocketDriverOrderRespModel> event) {
        if (event == null) return;
        switch (event.getCode()) {
            case C.EventCode.OrderToTaking://有新订单
                if (orderTakingDialog != null && orderTakingDialog.isShowing()) {
                    orderTakingDialog.dismiss();
                }
                showOrderDialog(event.getData());
                // mOrderId switches to the offered order even before it is accepted.
                mOrderId = event.getData().getData().getOrderId();
                break;

            case C.EventCode.OrderCancel:// 用户取消

                // Same state reset as a finished order in endOrder, but done without any server
                // call.
                mOrderStatus = -100;
                LocationService.ORDER_TYPE = 1;
                finishBt.setVisibility(View.GONE);
                startBt.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.GONE);
                hindCar();
                hindDriver();
                playSound(R.raw.order_cancel);
                // clear() removes every overlay, including the route and the markers drawn
                // earlier.
                baiduMap.clear();
                listeningOrderView.showView();
                break;
            case C.EventCode.OrderToPayment:// 待支付
                new NotificationUtils().sentNotification(this, NumUtils.changeF2Y(event.getData().getData().getOrderOriginalPay()), event.getData().getData().getOrderId());
                break;
        }
    }

    /**
     * Plays the new-order sound and shows a dialog with both addresses, the placing flag and the
     * time. Preview opens MapActivity with the start and end coordinates; refuse and agree call
     * handleOrder with code 2 and code 1.
     */
    private void showOrderDialog(SocketDriverOrderRespModel model) {
        playSound(R.raw.new_order);
        orderTakingDialog = new OrderTakingDialog<>(this);

        orderTakingDialog.setStartAddress(model.getData().getStartPlaceAddress());
        orderTakingDialog.setEndAddress(model.getData().getEndPlaceAddress());
        orderTakingDialog.setT(model);
        orderTakingDialog.setIfPlace(model.getData().getIfPlace());
        orderTakingDialog.setTime(model.getData().getPlaceTime());
        orderTakingDialog.setLisener(new OrderTakingDialog.Lisener<SocketDriverOrderRespModel>() {
            @Override
            public void onPreview(SocketDriverOrderRespModel model) {
                Bundle bundle = new Bundle();
                bundle.putDouble("startMlat", model.getData().getStartMlat());
                bundle.putDouble("startMlon", model.getData().getStartMlon());
                bundle.putDouble("endMlat", model.getData().getEndMlat());
                bundle.putDouble("endMlon", model.getData().getEndMlon());
                MapActivity.startActivity(MainActivity.this, bundle);
            }

            @Override
            public void onRefuse(SocketDriverOrderRespModel model) {
                handleOrder(model, 2);
            }

            @Override
            public void onAgree(SocketDriverOrderRespModel model) {
                handleOrder(model, 1);
            }
        });
        orderTakingDialog.show();
    }

    /**
     * 司机处理新订单
     * code 1.接受   2.拒绝
     */
    private void handleOrder(SocketDriverOrderRespModel model, int code) {
        // Checks run in order: no data shows the server message, and no order info shows a failure
        // toast; both return before the dialog is dismissed, so it stays open. Otherwise the order
        // id is taken from the response, and only code 200 together with code 1 sets up the pickup
        // state.
        showLoading();
        RespLoginModel loginModel = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("userId", loginModel.getData().getUsers().getId());
        mMap.put("orderId", model.getData().getOrderId());
        mMap.put("code", code);
        Retrofit2Helper.getApiService().handleOrder(loginModel.getData().getToken(), mMap).enqueue(new HttpCallback<RespDriverOrderModel>() {
            @Override
            public void onResponseSucceed(RespDriverOrderModel response) {
                hideLoading();
                respDriverOrderModel = response;
                if (respDriverOrderModel.getData() == null) {
                    showToast("" + respDriverOrderModel.getMsg());
                    return;
                }
                if (respDriverOrderModel.getData().getOrderInfo() == null) {
                    showToast(code == 1 ? "接单失败" : "拒绝失败");
                    return;
                }
                mOrderId = respDriverOrderModel.getData().getOrderInfo().getOrderId();
                if (response.getCode() == 200) {
                    showToast(code == 1 ? "接单成功" : "拒绝成功");
                    // Accepting draws the driver at the current position and the car at the
                    // pickup, sets status 1, and plans the pickup-to-destination route.
                    if (code == 1) {
                        showUserInfo(response.getData().getUser().getUsername(), mOrderId, response.getData().getUser().getTelephone());
                        isShowCar = true;
                        isShowDriver = true;
                        showDriver(lat, lon);
                        carLat = response.getData().getOrderInfo().getStartMlat();
                        carLon = response.getData().getOrderInfo().getStartMlon();
                        mOrderStatus = 1;
                        showCar(carLat, carLon);
                        routePlanSearch(response.getData().getOrderInfo().getStartMlat(), response.getData().getOrderInfo().getStartMlon()
                                , response.getData().getOrderInfo().getEndMlat(), response.getData().getOrderInfo().getEndMlon());

                        listeningOrderView.hidView();
                    }
                } else {
                    showToast(code == 1 ? "接单失败" : "拒绝失败");
                }
                // Reached for both 200 and non-200 responses.
                if (orderTakingDialog != null) {
                    orderTakingDialog.dismiss();
                }


            }

            @Override
            public void onFailed(String message) {
                hideLoading();
                showToast("请求失败");
            }
        });
    }

    /**
     * Rebinds the three trip buttons for this order every time. The finish button captures
     * orderId, while the start button uses the mOrderId field as it is at click time.
     */
    private void showUserInfo(String name, String orderId, String phoneNum) {
        startBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                driverStart();

            }
        });

        finishBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endOrder(orderId);
            }
        });
        callBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(phoneNum);
            }
        });


        passengerTv.setText("" + name);
        userInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed.
     */
    private void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * The marker is rotated by 360 minus the heading, so a heading of 90 passes 270 to
     * BaiDuMapHelper.drawPoint.
     */
    private void showCar(double carLat, double carLon) {
        LogUtil.e(TAG, "-------------->显示车子");
        LatLng latLng = new LatLng(carLat, carLon);
        if (mCarOverlay != null) {
            mCarOverlay.remove();
        }
        mCarOverlay = BaiDuMapHelper.drawPoint(baiduMap, latLng, R.mipmap.icon_driver_car, 360 - mLastX);
    }

    /**
     * Clearing the flag stops onReceiveLocation from drawing the car again.
     */
    private void hindCar() {
        isShowCar = false;
        if (mCarOverlay != null) {
            mCarOverlay.remove();
        }
    }

    /**
     * isLoc allows a single centring on the first location; isShowCar and isShowDriver tell each
     * update which markers to keep.
     */
    private boolean isLoc = true;
    private boolean isShowCar = false;
    private boolean isShowDriver = false;

    /**
     * Draws the driver icon, unrotated, at the given point.
     */
    private void showDriver(double carLat, double carLon) {
        LogUtil.e(TAG, "-------------->显示司机");
        LatLng latLng = new LatLng(carLat, carLon);
        if (mDriverOverlay != null) {
            mDriverOverlay.remove();
        }
        mDriverOverlay = BaiDuMapHelper.drawPoint(baiduMap, latLng, R.mipmap.icon_map_driver);
    }

    private void hindDriver() {
        isShowDriver = false;
        if (mDriverOverlay != null) {
            mDriverOverlay.remove();
        }
    }


    /**
     * Reports the pickup with the current position and heading. On 200 the screen switches to trip
     * state: finish replaces start, the car marker follows the driver, and the route is replanned
     * from here to the returned destination. A type 2 message with the order id and position is
     * posted and the boarding sound plays; other codes show the server message.
     */
    private void driverStart() {
        RespLoginModel model = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("orderId", mOrderId);
        mMap.put("userId", model.getData().getUsers().getId());
        mMap.put("direction", mLastX);
        mMap.put("startLat", lat);
        mMap.put("startLon", lon);
        Retrofit2Helper.getApiService().driverStart(model.getData().getToken(), mMap).enqueue(new HttpCallback<RespDriverStartModel>() {
            @Override
            public void onResponseSucceed(RespDriverStartModel model) {
                if (model.getCode() == 200) {
                    mOrderStatus = 2;
                    finishBt.setVisibility(View.VISIBLE);
                    startBt.setVisibility(View.GONE);
                    hindDriver();
                    isShowCar = true;
                    showCar(lat, lon);
                    endlat = model.getData().getEndMlat();
                    endlon = model.getData().getEndMlon();
                    // The route is drawn only when handleOrder stored a response with data in this
                    // activity; an order restored by getOrdering keeps the route planned there.
                    if (respDriverOrderModel.getData() != null) {
                        routePlanSearch(lat, lon, endlat, endlon);
                    }
                    LocationServiceMsgModel msgModel = new LocationServiceMsgModel();
                    msgModel.setMsgType(2);
                    msgModel.setOrderId(mOrderId);
                    msgModel.setLat(lat);
                    msgModel.setLng(lon);
                    LocationService.ORDER_TYPE = 2;
                    EventBus.getDefault().post(msgModel);

                    playSound(R.raw.get_on);

                } else {
                    showToast("" + model.getMsg());
                }
            }

            @Override
            public void onFailed(String message) {
                showToast("请求失败");
            }
        });
    }

    private void endOrder(String orderId) {
        // Sends the end point, end address and distance for the order. Distance is the saved
        // mileage divided by 1000, so 12500 becomes 12.5 for actual_kilometre. On 200 the order
        // state is reset, a type 1 message is posted if a position exists, the markers, the saved
        // "Point" entry and the map overlays are cleared, and listening resumes.
        final RespLoginModel respLoginModel = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
        Map<String, Object> mMap = new HashMap<>();
        // Without the location permission or before the first fix there is no end point to send.
        if (null == mLocationClient || null == mLocationClient.getLastKnownLocation()) {
            showToast("正在定位，请稍后再结束订单");
            return;
        }
        mMap.put("orderId", orderId);
        mMap.put("endLon", mLocationClient.getLastKnownLocation().getLongitude());
        mMap.put("endLat", mLocationClient.getLastKnownLocation().getLatitude());
        // getAddress().address is the street text requested by setIsNeedAddress in
        // initLocationClient.
        mMap.put("endAdress", mLocationClient.getLastKnownLocation().getAddress().address);
        Double mileage = BaiDuMapHelper.getMileageFromSP();
        // A BigDecimal built from a double is exact, and dividing it by 1000 always terminates, so
        // divide needs no rounding mode here.
        mMap.put("actual_kilometre", new BigDecimal(mileage).divide(new BigDecimal(1000)));
        Retrofit2Helper.getApiService().endOrder(respLoginModel.getData().getToken(), mMap).enqueue(new HttpCallback<RespEndOrderModel>
                () {

            @Override
            public void onResponseSucceed(RespEndOrderModel model) {
                if (model.getCode() == 200) {
                    showToast("订单结束成功");
                    mOrderStatus = -100;
                    LocationService.ORDER_TYPE = 1;
                    finishBt.setVisibility(View.GONE);
                    startBt.setVisibility(View.VISIBLE);
                    userInfoLayout.setVisibility(View.GONE);
                    if (respLoginModel != null) {
                        // No message is posted before the first location, while lat is still 0.
                        if (lat != 0.00) {
                            LocationServiceMsgModel msgModel = new LocationServiceMsgModel();
                            msgModel.setMsgType(1);
                            msgModel.setUserNumber(respLoginModel.getData().getUsers().getUsername());
                            msgModel.setLat(lat);
                            msgModel.setLng(lon);
                            EventBus.getDefault().post(msgModel);
                        }
                    }

                    hindCar();
                    hindDriver();
                    playSound(R.raw.order_finish);
                    // Drops the saved "Point" entry once the order is closed.
                    SPUtils.getInstance().remove("Point");

                    listeningOrderView.showView();
                    baiduMap.clear();
                } else {
                    showToast("订单结束失败:" + model.getMsg());
                }
            }

            @Override
            public void onFailed(String message) {
                showToast("订单结束失败");
            }
        });
    }

    /**
     * Plain launch helper; it adds no extras or flags.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, MainActivity.class);
        mContext.startActivity(intent);
    }


    private void routePlanSearch(double slat, double slon, double elat, double elon) {
        // A new search object and listener are created on every call; the previous search is
        // destroyed first.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        routePlanSearch = RoutePlanSearch.newInstance();

        OnGetRoutePlanResultListener onGetRoutePlanResultListener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            // Only driving results are used: the old route overlay is removed, and the first route
            // line, when there is one, is drawn and the map zooms to fit it.
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (drivingRouteResult != null) {
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                    }
                    drivingRouteOverlay = new DrivingRouteOverlay(baiduMap);
                    if (drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                        drivingRouteOverlay.setData(drivingRouteResult.getRouteLines().get(0));
                        drivingRouteOverlay.addToMap();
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
        };

        routePlanSearch.setOnGetRoutePlanResultListener(onGetRoutePlanResultListener);

        // Both ends are given as coordinates only, with no place names.
        PlanNode stNode = PlanNode.withLocation(new LatLng(slat, slon));
        PlanNode enNode = PlanNode.withLocation(new LatLng(elat, elon));
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
    }

    /**
     * Reports the installed version code and name, source "1" and the channel from app meta-data.
     * A 200 response carrying a version shows the update dialog, which can be cancelled unless the
     * server marks the update as forced. Failures are ignored.
     */
    private void checkVersion() {
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("versionCode", AppUtils.getAppVersionCode());
        mMap.put("versionName", AppUtils.getAppVersionName());
        mMap.put("source", "1");
        mMap.put("channel", MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL"));
        Retrofit2Helper.getApiService().updateVersion(mMap).enqueue(new HttpCallback<RespUpdateModel>() {
            @Override
            public void onResponseSucceed(RespUpdateModel model) {
                if (model.getCode() == 200 && model.getData().getVersion() != null) {
                    UpdateDialog updateDialog = new UpdateDialog(MainActivity.this);
                    updateDialog.setApkName("taxi_driver.apk");
                    updateDialog.setContent(model.getData().getVersion().getDescribe() + "");
                    updateDialog.setDownloadUrl(model.getData().getVersion().getUrl());
                    updateDialog.setCancel(!model.getData().isIf_force());
                    updateDialog.show();
                }
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }


    /**
     * Returns null when external storage is not mounted.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Registered in initMap; every callback is empty, so map gestures leave this screen's state
     * untouched.
     */
    public class MyOnMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        }
    }

    /**
     * Returning false leaves marker clicks unconsumed.
     */
    public class MyOnMarkerClickListener implements BaiduMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            return false;
        }
    }

    /**
     * Only logs when navigation TTS playback starts, ends or fails.
     */
    private void initTTSListener() {
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(
                new IBNTTSManager.IOnTTSPlayStateChangedListener() {
                    @Override
                    public void onPlayStart() {
                        Log.e("BNSDKDemo", "ttsCallback.onPlayStart");
                    }

                    @Override
                    public void onPlayEnd(String speechId) {
                        Log.e("BNSDKDemo", "ttsCallback.onPlayEnd");
                    }

                    @Override
                    public void onPlayError(int code, String message) {
                        Log.e("BNSDKDemo", "ttsCallback.onPlayError");
                    }
                });
    }

    /**
     * Loads the clip on every call and plays it once loading succeeds (status 0), at full volume
     * on both channels, priority 1, no loop and normal rate. The listener is set again on every
     * call and plays the sample id returned by that call's load.
     */
    private void playSound(int resId) {
        final int voiceId = soundPool.load(this, resId, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                if (status == 0) {
                    pool.play(voiceId, 1, 1, 1, 0, 1);
                }

            }
        });

    }

    /**
     * Registers a raw GPS listener with no minimum time or distance when either location
     * permission is held. Otherwise it asks for both under request code 1 and does not register;
     * this method does not retry the registration. The listener only logs.
     */
    private void initSelfLocation() {
        LogUtil.e(TAG, "location----------------------->initSelfLocation");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                LogUtil.e(TAG, "location----------------------->" + location.getBearing());
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                LogUtil.e(TAG, "location----------------------->onStatusChanged");
            }

            @Override
            public void onProviderEnabled(String provider) {
                LogUtil.e(TAG, "location----------------------->onProviderEnabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                LogUtil.e(TAG, "location----------------------->onProviderDisabled");
            }
        };

        // One of the two permissions is enough here; requestLocationUpdates throws a
        // SecurityException when neither is held.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.e(TAG, "location----------------------->请求权限");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);

        } else {
            LogUtil.e(TAG, "location----------------------->位置变化");
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
    }
}
