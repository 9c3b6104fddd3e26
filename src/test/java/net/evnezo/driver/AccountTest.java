/*
 * Robolectric tests of the driver's account screens against a running server. endedOrders builds
 * finished orders the way the passenger and the app would, over HTTP and the driver's WebSocket.
 * Each test then opens a screen from MainActivity's drawer and polls with waitFor until the
 * asynchronous replies have filled it. Tests of the cash-out checks, the money conversions and the
 * list adapters need no server.
 */
package net.evnezo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.evnezo.driver.adapter.AcountDetailListAdapter;
import net.evnezo.driver.adapter.OrderListAdapter;
import net.evnezo.driver.logistics.LogisticsOrderListActivity;
import net.evnezo.driver.main.ACountDetailActivity;
import net.evnezo.driver.main.AcountDetailListActivity;
import net.evnezo.driver.main.CashOutActivity;
import net.evnezo.driver.main.MyActivity;
import net.evnezo.driver.main.WalletActivity;
import net.evnezo.driver.model.ReqOrderListModel;
import net.evnezo.driver.model.RespAcountDetailListModel;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.order.OrderDetailActivity;
import net.evnezo.driver.order.OrderListActivity;
import net.evnezo.driver.utils.NumUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AccountTest extends AppTestBase {

    /**
     * Matches the time format the list, detail and entry screens show, in the default time zone,
     * so the expected texts are built from the same epoch milliseconds.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Test
    public void orderListOpensDetailWithTrajectoryLineAndMarkers() throws Exception {
        // Each test logs in with its own number, so the orders and money it checks belong to its
        // own driver.
        RespLoginModel user = loginAs("13580000001");
        // Two orders of 2.5 km, the first with one fix and the second with three; each fare is 10
        // + 2.5 × 2.5 = 16.25 yuan.
        List<JsonObject> orders = endedOrders(user, 2.5, new double[]{31.101, 121.101},
                new double[]{31.101, 121.101, 31.102, 121.102, 31.103, 121.103});
        OrderListActivity list = start(OrderListActivity.class, openFromDrawer(R.id.item_order_layout));
        RecyclerView rv = list.findViewById(R.id.rv_order_list);
        // The list fills only after its request returns, so the rows are waited for rather than
        // read at once.
        waitForRows(rv, 2);
        // newest first
        JsonObject newest = orders.get(1);
        assertEquals("时间： " + TIME.format(new Date(newest.get("addTime").getAsLong())),
                text(rv.getChildAt(0), R.id.time_tv));
        assertEquals("人民广场", text(rv.getChildAt(0), R.id.start_location_order));
        assertEquals("外滩", text(rv.getChildAt(0), R.id.end_location_order));

        rv.getChildAt(0).performClick();
        // The click only records the detail intent; start builds the detail activity from it.
        OrderDetailActivity detail = start(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity());
        TextView fare = detail.findViewById(R.id.tv_count);
        // The fare text and the three overlays both arrive later, so the test waits for both
        // before reading any view.
        waitFor(() -> fare.getText().length() > 0 && overlays(detail).size() == 3);
        assertEquals("张三", text(detail, R.id.tv_driver_licenses));
        assertEquals("从 人民广场", text(detail, R.id.tv_start_place));
        assertEquals("到 外滩", text(detail, R.id.tv_end_place));
        assertEquals(TIME.format(new Date(newest.get("endTime").getAsLong())), text(detail, R.id.time_tv));
        assertEquals("16.25元", fare.getText().toString());
        assertEquals("已完成", text(detail, R.id.id_driver_state));
        List<Overlay> overlays = overlays(detail);
        // The line runs through the saved fixes in the order they were saved, and the markers sit
        // on its first and last points.
        assertEquals("[31.101,121.101, 31.102,121.102, 31.103,121.103]", points((Polyline) overlays.get(0)));
        assertMarker(overlays.get(1), R.mipmap.icon_order_detail_start, 31.101, 121.101);
        assertMarker(overlays.get(2), R.mipmap.icon_order_detail_end, 31.103, 121.103);

        // the older order has one fix: a two-point line, both markers on it
        rv.getChildAt(1).performClick();
        OrderDetailActivity single = start(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity());
        waitFor(() -> overlays(single).size() == 3);
        // A single fix is drawn as a line from that point to itself, so a one-fix order still
        // gives three overlays.
        assertEquals("[31.101,121.101, 31.101,121.101]", points((Polyline) overlays(single).get(0)));
        assertMarker(overlays(single).get(1), R.mipmap.icon_order_detail_start, 31.101, 121.101);
        assertMarker(overlays(single).get(2), R.mipmap.icon_order_detail_end, 31.101, 121.101);
    }

    @Test
    public void logisticsListOpensOrderDetail() throws Exception {
        RespLoginModel user = loginAs("13580000002");
        // Keeps only the new order's id, to check what the logistics row passes on.
        String orderId = endedOrders(user, 1, new double[]{31.201, 121.201}).get(0).get("orderId").getAsString();
        LogisticsOrderListActivity list = start(LogisticsOrderListActivity.class, openFromDrawer(R.id.item_logistics_layout));
        RecyclerView rv = list.findViewById(R.id.rv_order_list);
        waitForRows(rv, 1);
        assertEquals("人民广场", text(rv.getChildAt(0), R.id.start_location_order));
        rv.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The order id travels as the string extra "data".
        assertEquals(orderId, intent.getStringExtra("data"));
    }

    @Test
    public void myPageShowsStoredUser() throws Exception {
        loginAs("13580000003");
        // the stand-in server's drivers have no real name (the company's web form sets it)
        JsonObject stored = json(SPUtils.getInstance().getString("user"));
        stored.getAsJsonObject("data").getAsJsonObject("users").addProperty("realName", "李四");
        SPUtils.getInstance().put("user", stored.toString());
        MyActivity my = start(MyActivity.class, openFromDrawer(R.id.account_layout));
        // Username and telephone both come out as the login number.
        assertEquals("13580000003", text(my, R.id.user_name_tv));
        assertEquals("李四", text(my, R.id.real_name_tv));
        assertEquals("13580000003", text(my, R.id.phone_tv));
    }

    @Test
    public void walletCountsUpAndOpensSummaryEntriesAndCashOut() throws Exception {
        RespLoginModel user = loginAs("13580000004");
        endedOrders(user, 40, new double[]{31.401, 121.401}); // 10 + 40 * 2.5 = 110 yuan
        // the balance's texts, from before the answer comes in (the main looper runs it later)
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class,
                openFromDrawer(R.id.money_layout)).create();
        WalletActivity wallet = controller.get();
        List<String> shown = new ArrayList<>();
        ((TextView) wallet.findViewById(R.id.money_num_tv)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records every value the balance text takes, in order.
                shown.add(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The rest of the lifecycle runs now; from here on, the request and the count-up may
        // update the text.
        controller.start().postCreate(null).resume().visible();
        waitFor(() -> shown.contains("110.00"));
        // counted up from 0 with two decimals
        assertEquals("0.00", shown.get(0));
        // At least one in-between value in two-decimal form shows that the balance counted up
        // instead of jumping to 110.00.
        assertTrue(shown.toString(), shown.size() > 2 && shown.get(1).matches("\\d+\\.\\d\\d"));
        assertEquals("110.00", shown.get(shown.size() - 1));

        wallet.findViewById(R.id.tv_rest_money).performClick();
        ACountDetailActivity summary = start(ACountDetailActivity.class, shadowOf(wallet).getNextStartedActivity());
        // The summary shows the same 11000 fen as 总金额：110.00.
        waitFor(() -> text(summary, R.id.tv_all_acount).equals("总金额：110.00"));

        wallet.findViewById(R.id.tv_acount_detail).performClick();
        AcountDetailListActivity entries = start(AcountDetailListActivity.class, shadowOf(wallet).getNextStartedActivity());
        RecyclerView rv = entries.findViewById(R.id.rv_acount_detail_list);
        waitForRows(rv, 1);
        // The one entry is the order's 11000 fen, shown with the 元 suffix.
        assertEquals("110.00元", text(rv.getChildAt(0), R.id.item_acount_detail_money));

        wallet.findViewById(R.id.tv_cash_withdrawals).performClick();
        CashOutActivity cash = start(CashOutActivity.class, shadowOf(wallet).getNextStartedActivity());
        // Cash-out gets the balance from the wallet and shows 110.00元.
        assertEquals("110.00元", text(cash, R.id.money_tv));
        ((EditText) cash.findViewById(R.id.money_et)).setText("100");
        ((EditText) cash.findViewById(R.id.wx_et)).setText("wx13580000004");
        cash.findViewById(R.id.cash_out_bt).performClick();
        waitFor(() -> "提现申请提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a success the screen takes the amount off its own figure: 110 − 100 = 10.00.
        assertEquals("10.00", text(cash, R.id.money_tv));
        // Advancing the main looper by a second lets the wallet's pending updates run, after which
        // it also shows the new balance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("10.00", text(wallet, R.id.money_num_tv));
        // The server agrees: 10 yuan left is 1000 fen.
        JsonObject account = json(post("/online_taxi/driver/totalAccount" + query(user), "")).getAsJsonObject("data");
        assertEquals(1000, account.get("driverAccount").getAsInt());
    }

    @Test
    public void cashOutChecksMinimumThenAllowedAmountThenWeChatId() {
        // An allowed amount of 15000 fen, that is 150 yuan, sets the upper bound for the cases
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashOutActivity.class).putExtra("data", 15000);
        CashOutActivity cash = Robolectric.buildActivity(CashOutActivity.class, intent).setup().get();
        // The rows show the order of the checks: a blank amount fails first, then under 100, then
        // over 150. Only amounts from 100 to 150 inclusive reach the WeChat id check.
        String[][] cases = {
                // amount in yuan, WeChat id, toast
                {"", "", "请输入正确的提现金额"},
                {"99", "", "提现金额不能少于一百"},
                {"151", "", "提现金额超过可提现额度"},
                {"150", "", "微信号不能为空！"},
                {"100", "", "微信号不能为空！"},
        };
        for (String[] c : cases) {
            ((EditText) cash.findViewById(R.id.money_et)).setText(c[0]);
            ((EditText) cash.findViewById(R.id.wx_et)).setText(c[1]);
            cash.findViewById(R.id.cash_out_bt).performClick();
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // One toast per click, and no case changes the shown amount.
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals("150.00元", text(cash, R.id.money_tv));
    }

    @Test
    public void numUtilsConvertsAtTheEdges() {
        // changeF2Y keeps two decimals for zero, for one fen and for negatives. Integer.MAX_VALUE,
        // 2147483647 fen, comes out exactly as 21474836.47.
        assertEquals("0.00", NumUtils.changeF2Y(0));
        assertEquals("0.01", NumUtils.changeF2Y(1));
        assertEquals("0.99", NumUtils.changeF2Y(99));
        assertEquals("1.00", NumUtils.changeF2Y(100));
        assertEquals("-0.05", NumUtils.changeF2Y(-5));
        assertEquals("21474836.47", NumUtils.changeF2Y(Integer.MAX_VALUE));
        // changeY2F is a plain multiplication, so -1 yuan gives -100 fen.
        assertEquals(0, NumUtils.changeY2F(0));
        assertEquals(9900, NumUtils.changeY2F(99));
        assertEquals(10000, NumUtils.changeY2F(100));
        assertEquals(-100, NumUtils.changeY2F(-1));
    }

    @Test
    public void adaptersFillRowTexts() {
        ReqOrderListModel.DataBean order = GsonUtils.fromJson(
                "{\"addTime\":0,\"startPlaceAddress\":\"人民广场\"}", ReqOrderListModel.DataBean.class);
        RecyclerView.ViewHolder row = bind(new OrderListAdapter(R.layout.item_order_layout, Arrays.asList(order)));
        assertEquals("时间： " + TIME.format(new Date(0)), text(row.itemView, R.id.time_tv));
        assertEquals("人民广场", text(row.itemView, R.id.start_location_order));
        // With no end address in the JSON, the row's end text reads "null".
        assertEquals("null", text(row.itemView, R.id.end_location_order));

        // -10005 fen prints as -100.05元, with the sign ahead of the whole yuan.
        RespAcountDetailListModel.DataBean entry = GsonUtils.fromJson(
                "{\"addTime\":1700000000123,\"money\":-10005}", RespAcountDetailListModel.DataBean.class);
        row = bind(new AcountDetailListAdapter(R.layout.item_acount_detail_list, Arrays.asList(entry)));
        assertEquals(TIME.format(new Date(1700000000123L)), text(row.itemView, R.id.item_acount_detail_time));
        assertEquals("-100.05元", text(row.itemView, R.id.item_acount_detail_money));
    }

    /**
     * Ended orders of the driver, one a trajectory (lat, lon, lat, lon...), made as the passenger and
     * the app would: on duty with its socket open, each order accepted, started, its fixes saved and
     * ended with the kilometres given. Returns each order's info from endOrder, oldest first.
     */
    private static List<JsonObject> endedOrders(RespLoginModel user, double km, double[]... trajectories) throws Exception {
        // The token and userId query that every driver request below starts from.
        String q = query(user);
        // OkHttp's reader thread adds frames and the test thread polls them, so a blocking queue
        // hands them across threads.
        final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
        final CountDownLatch opened = new CountDownLatch(1);
        WebSocket socket = new OkHttpClient().newWebSocket(new Request.Builder().url(server.url().replace("http", "ws")
                + "/online_taxi/websocket/" + user.getData().getUsers().getId() + "?token=" + user.getData().getToken()).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, okhttp3.Response response) {
                        opened.countDown();
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        frames.add(json(text));
                    }
                });
        assertTrue(opened.await(10, TimeUnit.SECONDS)); // connected before its orders are dispatched
        // updateStatus flips the duty state: this call puts the driver on duty, the call after the
        // loop takes it off, and the pair inside the loop goes off and then on.
        post("/online_taxi/driver/updateStatus" + q, "");
        List<JsonObject> ended = new ArrayList<>();
        for (double[] t : trajectories) {
            // the driver waits at the pickup, so the order is offered to it
            post("/online_taxi/driver/gpsPosition" + q, "{\"latitude\":" + t[0] + ",\"longitude\":" + t[1] + "}");
            // The passenger's order starts at the fix just posted and ends at 31.5, 121.5; its id
            // is what the offers are matched against.
            String orderId = json(post("/online_taxi/order/submitOrder?telephone=13980000000&realName=张三",
                    "{\"userId\":\"p1\",\"startMlat\":" + t[0] + ",\"startMlon\":" + t[1] + ",\"endMlat\":31.5,\"endMlon\":121.5,"
                            + "\"startPlaceAddress\":\"人民广场\",\"endPlaceAddress\":\"外滩\"}"))
                    .getAsJsonObject("data").get("orderId").getAsString();
            while (true) {
                // Waits up to 10 seconds per frame; null means no offer came, and the test fails.
                JsonObject frame = frames.poll(10, TimeUnit.SECONDS);
                assertNotNull("no offer of order " + orderId, frame);
                // Only frames with code 0 carry an offer; any other code is skipped.
                if (frame.get("code").getAsInt() != 0) {
                    continue;
                }
                String offered = frame.getAsJsonObject("data").get("orderId").getAsString();
                if (offered.equals(orderId)) {
                    break;
                }
                // an order left waiting by another test: refuse it, then off and on duty for ours
                post("/online_taxi/driver/order/deliverOrder" + q + "&orderId=" + offered + "&code=2", "");
                post("/online_taxi/driver/updateStatus" + q, "");
                post("/online_taxi/driver/updateStatus" + q, "");
            }
            String o = q + "&orderId=" + orderId;
            post("/online_taxi/driver/order/deliverOrder" + o + "&code=1", "");
            post("/online_taxi/driver/order/driverStart" + o, "");
            // Fixes go in as lat, lon pairs, so t needs an even length: six values save three
            // points.
            for (int i = 0; i < t.length; i += 2) {
                post("/online_taxi/driver/saveOrderTrajectory" + o + "&lat=" + t[i] + "&lon=" + t[i + 1], "");
            }
            // endOrder carries the kilometres the fare follows; 2.5 km gives 16.25 yuan.
            JsonObject end = json(post("/online_taxi/driver/order/endOrder" + o + "&endLat=31.5&endLon=121.5&endAdress=外滩"
                    + "&actual_kilometre=" + km, ""));
            // 200 means the order ended; on failure the whole reply becomes the message.
            assertEquals(end.toString(), 200, end.get("code").getAsInt());
            ended.add(end.getAsJsonObject("data"));
        }
        post("/online_taxi/driver/updateStatus" + q, "");
        // 1000 is the normal-closure code.
        socket.close(1000, null);
        return ended;
    }

    private static String query(RespLoginModel user) {
        return "?token=" + user.getData().getToken() + "&userId=" + user.getData().getUsers().getId();
    }

    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** Builds MainActivity, taps the drawer item and returns the intent it started. */
    private static Intent openFromDrawer(int itemId) {
        // setup runs create through resume, so the drawer views exist before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(itemId).performClick();
        // Null if the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void waitForRows(RecyclerView rv, int rows) throws Exception {
        waitFor(() -> {
            // Rows are created only on layout, so each poll measures and lays out the view by
            // hand; 2000 px is tall enough for the rows these tests expect.
            rv.measure(0, 0);
            rv.layout(0, 0, 320, 2000);
            return rv.getChildCount() == rows;
        });
    }

    private static RecyclerView.ViewHolder bind(RecyclerView.Adapter adapter) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Creates and binds one row at position 0 with view type 0, without any RecyclerView.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private static List<Overlay> overlays(OrderDetailActivity detail) {
        // The overlays come in the order the screen added them, which the index checks rely on:
        // line, start marker, end marker.
        BaiduMap map = ((MapView) detail.findViewById(R.id.detail_mapview)).getMap();
        return map.getOverlays();
    }

    private static String points(Polyline line) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < line.getPoints().size(); i++) {
            // Each point as lat,lon, joined by ", " to match the expected strings.
            s.append(i == 0 ? "" : ", ").append(line.getPoints().get(i).latitude).append(',').append(line.getPoints().get(i).longitude);
        }
        return "[" + s + "]";
    }

    private static void assertMarker(Overlay overlay, int icon, double lat, double lon) {
        Marker marker = (Marker) overlay;
        assertEquals(icon, marker.getIcon().getResId());
        // A delta of 0 demands exactly the coordinates that were saved.
        assertEquals(lat, marker.getPosition().latitude, 0);
        assertEquals(lon, marker.getPosition().longitude, 0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
