package net.evnezo.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import net.evnezo.driver.main.LocationService;
import net.evnezo.driver.model.ReqGPSPositionModel;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.model.SocketDriverOrderRespModel;
import net.evnezo.driver.net.ApiService;
import net.evnezo.driver.net.Retrofit2Helper;
import net.evnezo.driver.order.OrderService;
import net.evnezo.driver.utils.BaiDuMapHelper;
import net.evnezo.driver.utils.TTSHelper;
import net.evnezo.driver.utils.eventbus.Event;
import net.evnezo.driver.utils.eventbus.EventUtils;
import net.evnezo.driver.widget.OrderTakingDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Duty, orders over the WebSocket, the trip, location reports and navigation (issues 6 and 7). */
public class DutyTest extends AppTestBase {

    /**
     * Phone sent with every submitted order; the tests expect it back in the accepted order's
     * passenger field and in the dial Intent.
     */
    private static final String PASSENGER = "13900006001";

    /**
     * Ids of every order submit() placed in the current test, kept static so the static helpers
     * can add to it; offDuty cancels each one and then empties the list.
     */
    private static final List<String> submitted = new ArrayList<>();

    /**
     * Login answer for the current test's driver, source of token() and id(); it stays null in
     * tests that never log in, and offDuty then skips the status check.
     */
    private RespLoginModel user;

    @Before
    public void freshState() {
        // the speech engine and the trip flag live in statics, kept across tests
        ReflectionHelpers.setStaticField(TTSHelper.class, "instance", null);
        // One is the value outside a trip. The trip test expects 2 after the start button and 1
        // again on arrival, so a value left over from an earlier test would break those checks.
        LocationService.ORDER_TYPE = 1;
    }

    @After
    public void offDuty() throws Exception {
        ReflectionHelpers.setStaticField(Retrofit2Helper.class, "apiService", null);
        // sockets stay open after a test: leave no order waiting and no driver on duty for the next test
        for (String orderId : submitted) {
            post("/online_taxi/order/cancelOrder?orderId=" + orderId, "");
        }
        submitted.clear();
        // The off-duty call is posted only while the server still reports status 1, so a driver
        // the test already put off duty is left alone.
        if (user != null && status().contains("\"status\":1")) {
            post("/online_taxi/driver/updateStatus?token=" + token(), "");
        }
    }

    @Test
    public void dutyOnRefreshAndExit() throws Exception {
        // Each test uses its own phone number, so the server's per-driver socket counts and
        // positions start fresh.
        MainActivity main = startMain("13561000001", 30.50, 114.30);
        Button work = main.findViewById(R.id.work_bt);
        View listening = main.findViewById(R.id.listeningOrderView);
        work.performClick();
        // The button's label flips once the server confirms duty; the background resource and the
        // spoken line are checked after that.
        waitFor(() -> "下班".equals(work.getText().toString()));
        assertEquals(R.drawable.ic_bg_code_shape_red, shadowOf(work.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, listening.getVisibility());
        assertTrue(spoken().contains("上班啦，开始听单"));
        assertTrue(status().contains("\"status\":1"));

        // Android does not deliver the service start, so the Intent the app used is run by hand;
        // the server then counts one socket opened for this driver.
        run(OrderService.class, started(OrderService.class));
        waitFor(() -> server.socketOpens(id()) == 1);
        main.findViewById(R.id.listening_btn_refresh).performClick();
        // The refresh button must open a new socket, which raises the count from 1 to 2.
        waitFor(() -> server.socketOpens(id()) == 2);

        main.findViewById(R.id.listening_btn_exit).performClick();
        waitFor(() -> "上班".equals(work.getText().toString()));
        assertEquals(R.drawable.ic_bg_code_shape_blue, shadowOf(work.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, listening.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.work_layout).getVisibility());
        assertTrue(spoken().contains("下班啦，收车咯"));
        assertTrue(status().contains("\"status\":0"));

        // A second round trip through the work button alone proves it switches both ways, without
        // the listening view's exit button.
        work.performClick(); // the work button toggles: on, then off again
        waitFor(() -> "下班".equals(work.getText().toString()));
        work.performClick();
        waitFor(() -> "上班".equals(work.getText().toString()) && status().contains("\"status\":0"));
        assertEquals(View.GONE, listening.getVisibility());
    }

    @Test
    public void fixesMoveTheMapAndAreReportedEveryTwoSeconds() throws Exception {
        MainActivity main = startMain("13561000002", 30.52, 114.31);
        BaiduMap map = map(main);
        // The first fix from startMain must both centre the map and set the location layer.
        assertEquals(30.52, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(114.31, map.getLocationData().longitude, 1e-9);
        // Advancing the main looper two seconds runs whatever the screen posted with a delay
        // before the location service is started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        run(LocationService.class, started(LocationService.class));
        waitFor(() -> server.position(id()) != null);
        // The server keeps the last reported position per driver id as [lat, lon].
        assertArrayEquals(new double[]{30.52, 114.31}, server.position(id()), 1e-9);

        fix(30.53, 114.32);
        assertEquals(30.53, map.getMapStatus().target.latitude, 1e-9);
        // Exact double comparison works because the reported value is the same literal that fix()
        // passed in.
        waitFor(() -> server.position(id())[0] == 30.53);
        assertEquals(114.32, server.position(id())[1], 1e-9);
    }

    @Test
    public void orderPushedPreviewedRefusedAcceptedCalledAndCancelled() throws Exception {
        MainActivity main = startMain("13561000003", 30.54, 114.30);
        onDuty(main);
        // A fixed placing time in epoch milliseconds; the dialog must render it in the default
        // zone and locale, which the expected string uses too.
        long placeTime = 1767000000000L;
        // Coordinates go start lat, start lon, end lat, end lon; the start is a little north of
        // the driver's fix.
        submit("&placeTime=" + placeTime, 30.541, 114.30, 30.56, 114.31);
        Dialog first = orderDialog();
        assertEquals("汉口站", ((TextView) first.findViewById(R.id.start_tv)).getText().toString());
        assertEquals("武昌站", ((TextView) first.findViewById(R.id.end_tv)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH时mm分").format(new Date(placeTime)) + " 上车",
                ((TextView) first.findViewById(R.id.orderTime)).getText().toString());
        assertTrue(played(main, R.raw.new_order));

        first.findViewById(R.id.preview_tv).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        ActivityController<MapActivity> mapScreen = Robolectric.buildActivity(MapActivity.class, preview).setup();
        MapActivity mapActivity = mapScreen.get();
        waitFor(() -> route(map(mapActivity)) != null);
        // The route's point at index 1 should be the order's end, 30.56,114.31; at() prints each
        // double as Java does.
        assertEquals("30.56,114.31", at(route(map(mapActivity)).get(1)));
        mapScreen.pause().stop().destroy();
        // Destroying the preview screen must remove its route and other overlays from its map.
        assertTrue(map(mapActivity).getOverlays().isEmpty());

        first.findViewById(R.id.refuse_bt).performClick();
        waitFor(() -> !first.isShowing());
        // After refusing, the dialog closes and a toast confirms; this order stays open on the
        // server until offDuty cancels it.
        assertEquals("拒绝成功", ShadowToast.getTextOfLatestToast());

        String accepted = submit("", 30.542, 114.30, 30.57, 114.32);
        Dialog second = orderDialog();
        // This order has no placeTime in its query, so the dialog hides the time row.
        assertEquals(View.GONE, second.findViewById(R.id.time_layout).getVisibility());
        second.findViewById(R.id.agree_bt).performClick();
        waitFor(() -> main.findViewById(R.id.user_info_layout).getVisibility() == View.VISIBLE);
        assertEquals(PASSENGER, ((TextView) main.findViewById(R.id.username_iv)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.listeningOrderView).getVisibility());
        // Once accepted, the car icon sits at the order's start 30.542,114.30 and the other driver
        // icon at the last fix 30.54,114.30. Double.toString drops the trailing zero, giving
        // 114.3.
        assertEquals("30.542,114.3", marker(main, R.mipmap.icon_driver_car));
        assertEquals("30.54,114.3", marker(main, R.mipmap.icon_map_driver));
        waitFor(() -> route(map(main)) != null);
        assertEquals("30.57,114.32", at(route(map(main)).get(1)));

        main.findViewById(R.id.call_bt).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // The call button starts a dial screen for the passenger's number and does not place the
        // call itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + PASSENGER, dial.getDataString());

        // Cancelling on the server side, as the passenger would, must reset the screen to
        // listening, clear the map and play the cancel sound.
        post("/online_taxi/order/cancelOrder?orderId=" + accepted, "");
        waitFor(() -> main.findViewById(R.id.user_info_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.listeningOrderView).getVisibility());
        assertTrue(map(main).getOverlays().isEmpty());
        assertTrue(played(main, R.raw.order_cancel));
    }

    @Test
    public void tripStartMileageArrivalEndAndPayNotification() throws Exception {
        MainActivity main = startMain("13561000004", 30.60, 114.30);
        // The looper is advanced and the location service run before going on duty, so positions
        // are reported during the trip.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        run(LocationService.class, started(LocationService.class));
        onDuty(main);
        String orderId = accept(main, 30.60, 114.30, 30.62, 114.30);

        main.findViewById(R.id.start_bt).performClick();
        waitFor(() -> main.findViewById(R.id.finish_bt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.start_bt).getVisibility());
        // The start button sets the trip flag to 2, which the arrival check in the location flow
        // depends on.
        assertEquals(2, LocationService.ORDER_TYPE);
        assertTrue(played(main, R.raw.get_on));

        fix(30.61, 114.30);
        assertEquals("30.61,114.3", marker(main, R.mipmap.icon_driver_car));
        // From 30.60 to 30.61 on the same meridian is 0.01 × 111.3195 km ≈ 1113.2 m, so the stored
        // mileage passes 1100 once that fix is counted.
        waitFor(() -> BaiDuMapHelper.getMileageFromSP() > 1100);
        // 30.6195 lies about 0.0005° (≈ 56 m) short of the end at 30.62, near enough for the
        // arrival speech and the flag's return to 1.
        fix(30.6195, 114.30);
        waitFor(() -> spoken().contains("已到达目的地附近，请提醒乘客下车"));
        assertEquals(1, LocationService.ORDER_TYPE);
        double metres = BaiDuMapHelper.getMileageFromSP();
        // Total run 30.60 → 30.6195 is 0.0195 × 111.3195 km ≈ 2170.7 m, the sum of the two legs.
        assertEquals(2170.7, metres, 0.1);

        main.findViewById(R.id.finish_bt).performClick();
        waitFor(() -> main.findViewById(R.id.listeningOrderView).getVisibility() == View.VISIBLE);
        assertEquals("订单结束成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.user_info_layout).getVisibility());
        // Finishing the order empties the stored point track.
        assertEquals("", SPUtils.getInstance().getString("Point"));
        JsonObject order = GsonUtils.fromJson(post("/online_taxi/driver/order/orderDetailInfo?token=" + token()
                + "&orderId=" + orderId, ""), JsonObject.class).getAsJsonObject("data").getAsJsonObject("orderInfo");
        // The server keeps the trip in kilometres, so 2170.7 m is sent as 2.1707.
        assertEquals(metres / 1000, order.get("actualKilometre").getAsDouble(), 1e-9);
        // The end address is built from the last fix, each coordinate written with five decimals.
        assertEquals("30.61950,114.30000", order.get("endPlaceAddress").getAsString());
        int pay = order.get("orderOriginalPay").getAsInt();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        // The pay is in cents and is split for the notification, e.g. 1250 becomes 12.50.
        assertEquals(String.format(Locale.US, "订单%s待支付%d.%02d元", orderId, pay / 100, pay % 100),
                shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void guideButtonNavigatesToThePickupAndBackReturns() throws Exception {
        MainActivity main = startMain("13561000005", 30.64, 114.30);
        onDuty(main);
        accept(main, 30.645, 114.305, 30.66, 114.31);
        main.findViewById(R.id.guide_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The route start in the navigation Intent is the driver's fix 30.64, not the pickup
        // point.
        BNRoutePlanNode from = (BNRoutePlanNode) intent.getSerializableExtra(MainActivity.ROUTE_PLAN_NODE);
        assertEquals(30.64, from.getLatitude(), 1e-9);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        // The guide screen's first content view states the target; before the trip it is the
        // pickup 30.645,114.305.
        assertEquals("导航至上车点 30.645,114.305", guideText(guide));
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
        // Back closes only the guide screen; the main screen keeps running under it.
        assertFalse(main.isFinishing());
    }

    // ---- rules ----

    @Test
    public void socketCodesBecomeEvents() throws Exception {
        // Only a login is needed here: the service and its listener are driven directly, with no
        // activity.
        user = loginAs("13561000006");
        OrderService service = (OrderService) run(OrderService.class, new Intent());
        waitFor(() -> server.socketOpens(id()) == 1);
        Events events = new Events();
        EventBus.getDefault().register(events);
        List<String> replies = new ArrayList<>();
        // A fake socket that records each text sent; the listener answers every frame through the
        // socket it was given, so replies shows those answers.
        WebSocket socket = new WebSocket() {
            public Request request() { return null; }
            public long queueSize() { return 0; }
            public boolean send(String text) { return replies.add(text); }
            public boolean send(ByteString bytes) { return false; }
            public boolean close(int code, String reason) { return false; }
            public void cancel() { }
        };
        OrderService.WebSocketListener listener = service.new WebSocketListener();
        // Five frames: codes 0, 6 and 7 should each become one event, and codes 3 and 99 none.
        String[] frames = {"{\"code\":0,\"data\":{\"orderId\":\"71\"}}",
                "{\"code\":6,\"data\":{\"orderId\":\"72\",\"orderOriginalPay\":1250}}",
                "{\"code\":7,\"data\":{\"orderId\":\"73\"}}", "{\"code\":3}", "{\"code\":99}"};
        // Setting the trip flag to 2 first lets the test see the frames drop it back to 1 and
        // announce arrival.
        LocationService.ORDER_TYPE = 2;
        for (String frame : frames) {
            listener.onWebSocketMessage(socket, frame);
            // Every frame, known code or not, is echoed back with a fixed prefix.
            assertEquals("收到了你的消息：" + frame, replies.get(replies.size() - 1));
        }
        // Idling the main looper delivers anything posted to it before the events are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, events.got.size());
        // Code 0 becomes event 1003, 6 becomes 1002 with the pay carried over, and 7 becomes 1004.
        assertEquals(1003, events.got.get(0).getCode());
        assertEquals("71", events.got.get(0).getData().getData().getOrderId());
        assertEquals(1002, events.got.get(1).getCode());
        assertEquals(1250, events.got.get(1).getData().getData().getOrderOriginalPay());
        assertEquals(1004, events.got.get(2).getCode());
        assertEquals(1, LocationService.ORDER_TYPE);
        assertTrue(spoken().contains("已到达目的地附近，请提醒乘客下车"));
    }

    @Test
    public void handleOrderKeepsTheDialogWithoutDataOrOrderInfoAndClosesItOnFailure() throws Exception {
        user = loginAs("13561000007");
        // The activity is started without a GPS fix or duty; posting event 1003 by hand is enough
        // to open the order dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventUtils.post(new Event<>(1003, GsonUtils.fromJson("{\"code\":0,\"data\":{\"orderId\":\"nope\"}}",
                SocketDriverOrderRespModel.class)));
        Dialog dialog = orderDialog();
        dialog.findViewById(R.id.agree_bt).performClick();
        // Order "nope" is unknown to the server; the error toast shows and the dialog must stay
        // open.
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        // From here the app's requests get a stubbed answer: success code but data without
        // orderInfo.
        answerWith("{\"code\":200,\"msg\":\"成功\",\"data\":{}}");
        dialog.findViewById(R.id.refuse_bt).performClick();
        waitFor(() -> "拒绝失败".equals(ShadowToast.getTextOfLatestToast()));
        // A success code with no orderInfo still counts as a failed refusal, and the dialog stays
        // up.
        assertTrue(dialog.isShowing());

        // Now a failing code with orderInfo present: accepting fails, the dialog closes and no
        // order is shown.
        answerWith("{\"code\":500,\"msg\":\"忙\",\"data\":{\"orderInfo\":{\"orderId\":\"9\"}}}");
        dialog.findViewById(R.id.agree_bt).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("接单失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.user_info_layout).getVisibility());
    }

    @Test
    public void startRestoresAnAcceptedOrderAndATripThatGuidesToTheDestination() throws Exception {
        MainActivity first = startMain("13561000008", 30.70, 114.30);
        onDuty(first);
        accept(first, 30.701, 114.30, 30.72, 114.33);

        // A second MainActivity, started with the order still accepted on the server, must restore
        // it: duty, toast, passenger and markers.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = second.get();
        waitFor(() -> main.findViewById(R.id.user_info_layout).getVisibility() == View.VISIBLE);
        waitFor(() -> "下班".equals(((Button) main.findViewById(R.id.work_bt)).getText().toString()));
        assertEquals("您还有未完成的订单", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.listeningOrderView).getVisibility());
        // Restoring an order also starts the order service again.
        assertNotNull(started(OrderService.class));
        assertEquals(PASSENGER, ((TextView) main.findViewById(R.id.username_iv)).getText().toString());
        assertEquals("30.701,114.3", marker(main, R.mipmap.icon_driver_car));
        main.findViewById(R.id.start_bt).performClick();
        // The start button on the restored screen moves the server's order to status 2, which the
        // next screen must pick up.
        waitFor(() -> status().contains("\"orderStatus\":2"));
        second.destroy();

        // A third screen, opened after the trip has begun, must show the finish button and set the
        // trip flag to 2.
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> third.findViewById(R.id.finish_bt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, third.findViewById(R.id.start_bt).getVisibility());
        assertEquals(2, LocationService.ORDER_TYPE);
        fix(30.705, 114.31);
        // During the trip only the car marker follows the fix; the other driver icon is gone.
        assertNull(marker(third, R.mipmap.icon_map_driver));
        assertEquals("30.705,114.31", marker(third, R.mipmap.icon_driver_car));
        third.findViewById(R.id.guide_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(third).getNextStartedActivity();
        assertEquals("导航至目的地 30.72,114.33", guideText(Robolectric.buildActivity(GuideActivity.class, intent).setup().get()));

        // without the location permission there is no fix to end the trip at: the order stays
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The fourth screen restores the trip with location permissions denied, so it gets no fix.
        MainActivity fourth = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> fourth.findViewById(R.id.finish_bt).getVisibility() == View.VISIBLE);
        fourth.findViewById(R.id.finish_bt).performClick();
        // Without a fix the finish button only toasts, and the server order keeps status 2.
        assertEquals("正在定位，请稍后再结束订单", ShadowToast.getTextOfLatestToast());
        assertTrue(status().contains("\"orderStatus\":2"));
    }

    @Test
    public void mileageAddsGreatCircleMetresBetweenPoints() {
        // These results fit a sphere of radius 6378.137 km: 2π × 6378.137 / 360 ≈ 111.3195 km per
        // degree, and a quarter meridian ≈ 10018.754 km.
        assertEquals(111.3195, BaiDuMapHelper.geoDistance(0, 0, 0, 1), 1e-4);
        assertEquals(10018.754, BaiDuMapHelper.geoDistance(0, 114, 90, 114), 1e-3);
        // Stored mileage is zero at the start because AppTestBase clears SharedPreferences before
        // each test.
        assertEquals(0, BaiDuMapHelper.getMileageFromSP(), 0);
        // Three points on the equator at 0, 0.001 and 0.003 degrees east: legs of 0.001° and
        // 0.002°.
        for (double lng : new double[]{0, 0.001, 0.003}) {
            ReqGPSPositionModel point = new ReqGPSPositionModel();
            point.setLatitude(0);
            point.setLongitude(lng);
            BaiDuMapHelper.calculateMileage(point);
        }
        // 0.003° × 111.3195 km ≈ 0.33396 km, stored as 333.959 m, so geoDistance returns
        // kilometres and mileage is kept in metres.
        assertEquals(333.959, BaiDuMapHelper.getMileageFromSP(), 1e-3);
    }

    // ---- helpers ----

    /** Records the app's events as MainActivity receives them. */
    public static class Events {
        /**
         * Every event received, in arrival order; AppTestBase clears the default bus before each
         * test, so only this test's events reach it.
         */
        final List<Event<SocketDriverOrderRespModel>> got = new ArrayList<>();

        @Subscribe
        public void on(Event<SocketDriverOrderRespModel> event) {
            got.add(event);
        }
    }

    /**
     * Logs in first, so the screen finds a user in SharedPreferences, then gives the first fix
     * after setup.
     */
    private MainActivity startMain(String phone, double lat, double lon) throws Exception {
        user = loginAs(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fix(lat, lon);
        return main;
    }

    /**
     * Going on duty starts the order service through an Intent, which is then run by hand; the
     * wait ends once the server has seen a socket.
     */
    private void onDuty(MainActivity main) throws Exception {
        main.findViewById(R.id.work_bt).performClick();
        waitFor(() -> main.findViewById(R.id.listeningOrderView).getVisibility() == View.VISIBLE);
        run(OrderService.class, started(OrderService.class));
        waitFor(() -> server.socketOpens(id()) > 0);
    }

    /** A GPS fix from the device's location provider; a second passes. */
    private static void fix(double lat, double lon) {
        // Time and elapsed-realtime are set to now so the fix is current wherever the app checks
        // its age.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        // One second of main looper time runs whatever the location listeners posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The passenger's order, submitted on the server's passenger side; its id. */
    private static String submit(String query, double... p) throws Exception {
        // Locale.US keeps the decimal point in the JSON whatever the default locale; %s prints
        // each double as Double.toString.
        String json = post("/online_taxi/order/submitOrder?telephone=" + PASSENGER + "&realName=Li" + query,
                String.format(Locale.US, "{\"userId\":\"p1\",\"startMlat\":%s,\"startMlon\":%s,\"endMlat\":%s,\"endMlon\":%s,"
                        + "\"startPlaceAddress\":\"汉口站\",\"endPlaceAddress\":\"武昌站\"}", p[0], p[1], p[2], p[3]));
        // The new id is kept for cleanup and also returned, as the list's last element.
        submitted.add(GsonUtils.fromJson(json, JsonObject.class).getAsJsonObject("data").get("orderId").getAsString());
        return submitted.get(submitted.size() - 1);
    }

    /** An order submitted and accepted in the order dialog; its id. */
    private static String accept(MainActivity main, double... p) throws Exception {
        String orderId = submit("", p);
        // Waits for the dialog the pushed order opens, accepts it, and returns once the passenger
        // panel shows.
        orderDialog().findViewById(R.id.agree_bt).performClick();
        waitFor(() -> main.findViewById(R.id.user_info_layout).getVisibility() == View.VISIBLE);
        return orderId;
    }

    /** The order dialog that shows, once one does. */
    private static Dialog orderDialog() throws Exception {
        // Array holder so the lambda can set the result; if several order dialogs show, the last
        // one listed wins.
        Dialog[] shown = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof OrderTakingDialog && d.isShowing()) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** The Intent the app started the service with (the last one). */
    private static Intent started(Class<?> cls) {
        // The last matching Intent is kept, so a service started twice yields its latest Intent;
        // null if it never started.
        Intent found = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (i.getComponent().getClassName().equals(cls.getName())) {
                found = i;
            }
        }
        return found;
    }

    /** Runs the service as Android would: created and started with the intent. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object run(Class cls, Intent intent) {
        // Builds the service, calls onCreate, then onStartCommand with flags 0 and start id 1; raw
        // Class avoids a generic bound on the caller.
        return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
    }

    /** Makes every app request answer with the json (answers the server never gives). */
    private static void answerWith(String json) {
        // The interceptor answers every request itself with HTTP 200 and the given body, so
        // nothing reaches the network.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), json)).build()).build();
        Handler main = new Handler(Looper.getMainLooper());
        // Callbacks run through the main looper's Handler, so waitFor's idling delivers them as it
        // does for real answers.
        ReflectionHelpers.setStaticField(Retrofit2Helper.class, "apiService", new Retrofit.Builder()
                .baseUrl(server.url()).client(client).callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class));
    }

    /** What the app's speech engine has said, once the engine reports ready. */
    private static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine's init is reported as successful by hand, since Robolectric does not signal
        // it; only then does the spoken list count.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getSpokenTextList();
    }

    /** Whether the sound the screen loaded last plays once loaded. */
    private static boolean played(MainActivity main, int resId) {
        // Reads the screen's private SoundPool; marking the resource loaded lets any play queued
        // on load happen before the check.
        SoundPool pool = ReflectionHelpers.getField(main, "soundPool");
        shadowOf(pool).notifyResourceLoaded(resId, true);
        return shadowOf(pool).wasResourcePlayed(resId);
    }

    private static BaiduMap map(android.app.Activity activity) {
        return ((MapView) activity.findViewById(R.id.mapview)).getMap();
    }

    /** Where the marker with the icon is, or null. */
    private static String marker(MainActivity main, int icon) {
        // First marker whose icon has the resource id; null when none does, as after a trip has
        // cleared the pickup icon.
        for (Overlay o : map(main).getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getIcon().getResId() == icon) {
                return at(((Marker) o).getPosition());
            }
        }
        return null;
    }

    private static String at(LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    private static List<LatLng> route(BaiduMap map) {
        // First polyline on the map is taken as the route; null until the route has been drawn.
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polyline) {
                return ((Polyline) o).getPoints();
            }
        }
        return null;
    }

    private static String guideText(GuideActivity guide) {
        ViewGroup content = guide.findViewById(android.R.id.content);
        // GuideActivity is expected to put a single TextView as the first child of its content
        // view.
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    private String status() throws Exception {
        // Raw JSON text of the driver's state; tests look for substrings such as "status":1 or
        // "orderStatus":2.
        return post("/online_taxi/driver/getStatus?token=" + token(), "");
    }

    private String token() {
        // Both values come from the login answer stored in user, so they fail if no driver logged
        // in.
        return user.getData().getToken();
    }

    private String id() {
        return user.getData().getUsers().getId();
    }
}
