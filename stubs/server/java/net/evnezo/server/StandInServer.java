package net.evnezo.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the company backend (Constants.HOST and Constants.WEB_SOCKET_URL), which can't be
 * reached here. One okhttp MockWebServer on 127.0.0.1 serves every HTTP path that the driver app
 * calls and the order WebSocket (/online_taxi/websocket/{userId}?token=) on the same port. State
 * is kept in memory: accounts, tokens, SMS codes, duty status and positions, orders with their
 * trajectories, bills, uploaded files. Every answer is HTTP 200 with {code, msg, data}: code 200
 * on success, 201 (with a session) for a password login to an account without a password, 400
 * for bad input and 401 for an unknown token.
 * <p>
 * The SMS gateway's part: getSMSCode prints the code on standard output ("[SMS] phone code") and
 * {@link #smsCode(String)} reads it back.
 * <p>
 * The passenger's side, which the driver app doesn't call, comes in by HTTP on the same port:
 * POST /online_taxi/order/submitOrder?telephone=&realName=[&placeTime=ms] with the JSON body of
 * ReqSubmitOrderModel makes an order and offers it (socket code 0) to the nearest connected
 * on-duty driver without an open order; POST /online_taxi/order/cancelOrder?orderId= cancels it
 * (socket code 7 to its driver).
 * <p>
 * Settings (system properties, read on each request): server.versionCode (the newest version,
 * default 7) and server.minVersionCode (older apps must update, default 0).
 */
public final class StandInServer {

    /** Fare: start price plus price a km, in fen. */
    static final int START_PRICE = 1000;
    static final int PRICE_PER_KM = 250;
    /** Distance to the destination in metres that counts as arrived (socket code 3). */
    static final double ARRIVE_METRES = 200;

    private static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final MockWebServer server = new MockWebServer();

    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private final Map<String, Account> accountsById = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, WebSocket> sockets = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> socketOpens = new HashMap<>();
    private int nextId = 1;

    static final class Account {
        String id, phone, realName = "", password;
        List<String> authenticPicture = new ArrayList<>();
        int status;
        Double lat, lon;
        int balance;
        List<Map<String, Object>> bills = new ArrayList<>();
    }

    static final class Order {
        String id, driverId, offeredTo;
        Map<String, Object> passenger = new LinkedHashMap<>();
        double startLat, startLon, endLat, endLon;
        String startAddress, endAddress;
        int status; // 0 waiting, 1 accepted, 2 in trip, 3 ended, 4 cancelled
        int ifPlace;
        long placeTime, addTime, driverTime, endTime;
        Double kilometre;
        Integer pay;
        boolean arrivedPushed;
        Set<String> refusedBy = new HashSet<>();
        List<Map<String, Object>> points = new ArrayList<>();
    }

    /** A refusal answered as {code, msg}. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + s.url());
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free one). */
    public static StandInServer start(int port) throws IOException {
        MWS_LOG.setLevel(Level.WARNING);
        final StandInServer s = new StandInServer();
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.handle(request);
            }
        });
        s.server.start(InetAddress.getByName("127.0.0.1"), port);
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** How many times the driver's order WebSocket has opened. */
    public synchronized int socketOpens(String userId) {
        return socketOpens.getOrDefault(userId, 0);
    }

    /** The driver's last reported position {lat, lon} (gpsPosition), or null. */
    public synchronized double[] position(String userId) {
        Account a = accountsById.get(userId);
        return a == null || a.lat == null ? null : new double[]{a.lat, a.lon};
    }

    synchronized MockResponse handle(RecordedRequest r) {
        HttpUrl u = r.getRequestUrl();
        String path = u.encodedPath();
        if (path.startsWith("/online_taxi/websocket/")) {
            return webSocket(path.substring("/online_taxi/websocket/".length()), u.queryParameter("token"));
        }
        if (uploads.containsKey(path)) {
            return new MockResponse().setHeader("Content-Type", contentType(path)).setBody(new Buffer().write(uploads.get(path)));
        }
        Object answer;
        try {
            answer = answer(path, u, r);
        } catch (Refusal e) {
            answer = reply(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            // Malformed numbers or JSON from the caller; the message names the exception.
            answer = reply(400, "参数错误: " + e, null);
        }
        if (answer == null) {
            return new MockResponse().setResponseCode(404);
        }
        if (answer instanceof MockResponse) {
            return (MockResponse) answer;
        }
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(gson.toJson(answer));
    }

    private Object answer(String path, HttpUrl u, RecordedRequest r) {
        switch (path) {
            case "/online_taxi/driver/login/getSMSCode": {
                String phone = phone(u);
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("[SMS] " + phone + " " + code);
                return reply(200, "验证码已发送", md5(code));
            }
            case "/online_taxi/driver/login/loginIntoByMoblie": {
                String phone = phone(u);
                useSmsCode(phone, param(u, "smsCode"));
                Account a = accountsByPhone.get(phone);
                if (a == null) {
                    a = new Account();
                    a.id = String.valueOf(nextId++);
                    a.phone = phone;
                    accountsByPhone.put(phone, a);
                    accountsById.put(a.id, a);
                }
                return login(a);
            }
            case "/online_taxi/driver/login/loginIntoByPassword": {
                Account a = existing(phone(u));
                String password = param(u, "password");
                if (a.password == null) {
                    Map<String, Object> session = login(a);
                    session.put("code", 201);
                    session.put("msg", "请先设置密码");
                    return session;
                }
                if (!a.password.equals(password)) {
                    throw new Refusal(400, "密码错误");
                }
                return login(a);
            }
            case "/online_taxi/user/setPassword": {
                Account a = account(u);
                if (!a.phone.equals(param(u, "username"))) {
                    throw new Refusal(400, "账号与登录用户不符");
                }
                a.password = param(u, "password");
                return reply(200, "密码设置成功", null);
            }
            case "/online_taxi/login/updatePassword": {
                String phone = phone(u);
                Account a = existing(phone);
                String password = param(u, "password");
                useSmsCode(phone, param(u, "smsCode"));
                a.password = password;
                return reply(200, "密码修改成功", null);
            }
            case "/online_taxi/login/exit": {
                Account a = accountsById.get(param(u, "userId"));
                if (a == null) {
                    throw new Refusal(400, "用户不存在");
                }
                tokens.values().removeAll(Collections.singleton(a.id));
                a.status = 0;
                return reply(200, "已退出登录", null);
            }
            case "/online_taxi/driver/updateStatus": {
                Account a = account(u);
                a.status = a.status == 1 ? 0 : 1;
                if (a.status == 1) {
                    dispatchWaiting();
                }
                return reply(200, a.status == 1 ? "已上班" : "已下班", status(a));
            }
            case "/online_taxi/driver/getStatus":
                return reply(200, "成功", status(account(u)));
            case "/online_taxi/driver/gpsPosition": {
                Account a = account(u);
                JsonObject body = json(r);
                a.lat = body.get("latitude").getAsDouble();
                a.lon = body.get("longitude").getAsDouble();
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("latitude", a.lat);
                data.put("longitude", a.lon);
                return reply(200, "成功", data);
            }
            case "/online_taxi/order/submitOrder":
                return submitOrder(u, json(r));
            case "/online_taxi/order/cancelOrder": {
                Order o = order(u);
                if (o.status > 2) {
                    throw new Refusal(400, "订单已结束");
                }
                o.status = 4;
                String driver = o.driverId != null ? o.driverId : o.offeredTo;
                if (driver != null) {
                    push(driver, 7, "订单已取消", o);
                }
                return reply(200, "订单已取消", orderInfo(o));
            }
            case "/online_taxi/driver/order/deliverOrder": {
                Account a = account(u);
                Order o = order(u);
                if (o.status != 0 || !a.id.equals(o.offeredTo)) {
                    throw new Refusal(400, "订单已失效");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                if ("1".equals(param(u, "code"))) {
                    o.status = 1;
                    o.driverId = a.id;
                    o.driverTime = System.currentTimeMillis();
                    data.put("orderInfo", orderInfo(o));
                    data.put("user", o.passenger);
                    return reply(200, "接单成功", data);
                }
                data.put("orderInfo", orderInfo(o));
                o.refusedBy.add(a.id);
                o.offeredTo = null;
                dispatch(o);
                return reply(200, "已拒绝", data);
            }
            case "/online_taxi/driver/order/driverCurrent": {
                Order o = openOrder(account(u));
                Map<String, Object> data = new LinkedHashMap<>();
                if (o != null) {
                    data.put("order", orderInfo(o));
                    data.put("user", o.passenger);
                }
                return reply(200, "成功", data);
            }
            case "/online_taxi/driver/order/driverStart": {
                Order o = ownOrder(u);
                if (o.status != 1) {
                    throw new Refusal(400, "订单不是待出发状态");
                }
                o.status = 2;
                return reply(200, "行程开始", orderInfo(o));
            }
            case "/online_taxi/driver/saveOrderTrajectory": {
                Order o = ownOrder(u);
                if (o.status != 2) {
                    throw new Refusal(400, "订单不在行程中");
                }
                double lat = number(u, "lat");
                double lon = number(u, "lon");
                Map<String, Object> point = new LinkedHashMap<>();
                point.put("lat", lat);
                point.put("lon", lon);
                o.points.add(point);
                if (!o.arrivedPushed && metres(lat, lon, o.endLat, o.endLon) <= ARRIVE_METRES) {
                    o.arrivedPushed = true;
                    push(o.driverId, 3, "已到达目的地附近", o);
                }
                return reply(200, "成功", null);
            }
            case "/online_taxi/driver/lookOrderTrajectory":
                return reply(200, "成功", ownOrder(u).points);
            case "/online_taxi/driver/order/endOrder": {
                Order o = ownOrder(u);
                if (o.status != 2) {
                    throw new Refusal(400, "订单不在行程中");
                }
                o.endLat = number(u, "endLat");
                o.endLon = number(u, "endLon");
                if (u.queryParameter("endAdress") != null && !u.queryParameter("endAdress").isEmpty()) {
                    o.endAddress = u.queryParameter("endAdress");
                }
                o.kilometre = new BigDecimal(param(u, "actual_kilometre")).doubleValue();
                o.pay = START_PRICE + (int) Math.round(PRICE_PER_KM * o.kilometre);
                o.endTime = System.currentTimeMillis();
                o.status = 3;
                Account a = accountsById.get(o.driverId);
                a.balance += o.pay;
                a.bills.add(bill(o.pay));
                push(o.driverId, 6, "待支付", o);
                return reply(200, "订单已结束", orderInfo(o));
            }
            case "/online_taxi/driver/order/driverList": {
                Account a = account(u);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (a.id.equals(o.driverId)) {
                        list.add(0, orderInfo(o));
                    }
                }
                return reply(200, "成功", list);
            }
            case "/online_taxi/driver/order/orderDetailInfo": {
                Order o = ownOrder(u);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("userInfo", o.passenger);
                data.put("orderInfo", orderInfo(o));
                return reply(200, "成功", data);
            }
            case "/online_taxi/driver/totalAccount": {
                Account a = account(u);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("driverAccount", a.balance);
                data.put("allow_withdraw_money", a.balance);
                return reply(200, "成功", data);
            }
            case "/online_taxi/driver/driverBillList": {
                List<Map<String, Object>> list = new ArrayList<>(account(u).bills);
                Collections.reverse(list);
                return reply(200, "成功", list);
            }
            case "/online_taxi/driver/driverInfo": {
                Account a = account(u);
                Map<String, Object> info = user(a);
                info.put("driverAccount", yuan(a.balance));
                return reply(200, "成功", Collections.singletonMap("driverInfo", info));
            }
            case "/online_taxi/driver/applyWithdraw": {
                Account a = account(u);
                int money = Integer.parseInt(param(u, "money"));
                param(u, "paymentAccount"); // the account to pay to must be given
                if (money <= 0) {
                    throw new Refusal(400, "提现金额必须大于0");
                }
                if (money > a.balance) {
                    throw new Refusal(400, "提现金额超过可提现金额");
                }
                a.balance -= money;
                a.bills.add(bill(-money));
                return reply(200, "提现申请已提交", null);
            }
            case "/online_taxi/driverInfo/uploadDriverPic": {
                account(u);
                List<String> paths = new ArrayList<>();
                for (Map.Entry<String, byte[]> file : files(r).entrySet()) {
                    String name = file.getKey();
                    int dot = name.lastIndexOf('.');
                    String saved = "/upload/" + (nextId++) + (dot >= 0 ? name.substring(dot).replaceAll("[^.A-Za-z0-9]", "") : "");
                    uploads.put("/online_taxi" + saved, file.getValue());
                    paths.add(saved);
                }
                if (paths.isEmpty()) {
                    throw new Refusal(400, "没有上传文件");
                }
                return reply(200, "上传成功", paths);
            }
            case "/online_taxi/driver/saveHeadPortrait": {
                Account a = account(u);
                List<String> pictures = new ArrayList<>();
                for (JsonElement e : json(r).getAsJsonArray("authenticPicture")) {
                    pictures.add(e.getAsString());
                }
                a.authenticPicture = pictures;
                return reply(200, "头像已保存", null);
            }
            case "/online_taxi/login/copywritingUrl": {
                Map<String, Object> data = new LinkedHashMap<>();
                for (int i = 1; i <= 4; i++) {
                    data.put("set" + i, base(r) + "/online_taxi/page/set" + i + ".html");
                }
                return reply(200, "成功", data);
            }
            case "/online_taxi/page/set1.html":
                return page("计费规则", "起步价 " + yuan(START_PRICE) + " 元，另按实际里程每公里 " + yuan(PRICE_PER_KM) + " 元计费，四舍五入到分。");
            case "/online_taxi/page/set2.html":
                return page("软件使用协议", "本软件供注册司机接单、导航和结算使用。司机应如实上报位置和行程。");
            case "/online_taxi/page/set3.html":
                return page("个人信息保护及隐私", "我们只在接单和行程期间使用您的手机号和位置，用于派单、导航和计费。");
            case "/online_taxi/page/set4.html":
                return page("关于", "司机端，当前服务端版本号 " + versionCode() + "。");
            case "/online_taxi/version/versionUpgrade": {
                int code = Integer.parseInt(param(u, "versionCode"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("if_force", code < Integer.getInteger("server.minVersionCode", 0));
                if (code < versionCode()) {
                    Map<String, Object> version = new LinkedHashMap<>();
                    version.put("describe", "新版本 " + versionCode() + " 可以更新（当前 " + code + "）");
                    version.put("url", base(r) + "/online_taxi/download/taxi_driver_" + versionCode() + ".apk");
                    data.put("version", version);
                }
                return reply(200, "成功", data);
            }
            default:
                if (path.startsWith("/online_taxi/download/") && path.endsWith(".apk")) {
                    // An APK is a zip archive: this one is empty (only the end-of-directory record).
                    byte[] zip = new byte[22];
                    zip[0] = 0x50;
                    zip[1] = 0x4b;
                    zip[2] = 0x05;
                    zip[3] = 0x06;
                    return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(new Buffer().write(zip));
                }
                return null;
        }
    }

    private Object submitOrder(HttpUrl u, JsonObject body) {
        Order o = new Order();
        String phone = u.queryParameter("telephone");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            throw new Refusal(400, "乘客手机号格式错误");
        }
        o.startAddress = body.has("startPlaceAddress") ? body.get("startPlaceAddress").getAsString() : "";
        o.endAddress = body.has("endPlaceAddress") ? body.get("endPlaceAddress").getAsString() : "";
        if (o.startAddress.isEmpty() || o.endAddress.isEmpty()) {
            throw new Refusal(400, "起点和终点不能为空");
        }
        o.startLat = body.get("startMlat").getAsDouble();
        o.startLon = body.get("startMlon").getAsDouble();
        o.endLat = body.get("endMlat").getAsDouble();
        o.endLon = body.get("endMlon").getAsDouble();
        o.id = String.valueOf(nextId++);
        o.passenger.put("id", body.has("userId") ? body.get("userId").getAsString() : "p" + o.id);
        o.passenger.put("username", phone);
        o.passenger.put("telephone", phone);
        o.passenger.put("realName", u.queryParameter("realName"));
        if (u.queryParameter("placeTime") != null) {
            o.ifPlace = 1;
            o.placeTime = Long.parseLong(u.queryParameter("placeTime"));
        }
        o.addTime = System.currentTimeMillis();
        orders.put(o.id, o);
        dispatch(o);
        return reply(200, o.offeredTo != null ? "已派单" : "暂无可接单司机，等待派单", orderInfo(o));
    }

    /** Offers the order to the nearest connected on-duty driver that has no open order and hasn't refused it. */
    private void dispatch(Order o) {
        Account best = null;
        double bestMetres = Double.MAX_VALUE;
        for (String id : sockets.keySet()) {
            Account a = accountsById.get(id);
            if (a.status != 1 || o.refusedBy.contains(id) || openOrder(a) != null || offered(a)) {
                continue;
            }
            double m = a.lat == null ? Double.MAX_VALUE : metres(a.lat, a.lon, o.startLat, o.startLon);
            if (best == null || m < bestMetres) {
                best = a;
                bestMetres = m;
            }
        }
        if (best != null) {
            o.offeredTo = best.id;
            push(best.id, 0, "新订单", o);
        }
    }

    private void dispatchWaiting() {
        for (Order o : orders.values()) {
            if (o.status == 0 && o.offeredTo == null) {
                dispatch(o);
            }
        }
    }

    private boolean offered(Account a) {
        for (Order o : orders.values()) {
            if (o.status == 0 && a.id.equals(o.offeredTo)) {
                return true;
            }
        }
        return false;
    }

    private Order openOrder(Account a) {
        for (Order o : orders.values()) {
            if (a.id.equals(o.driverId) && (o.status == 1 || o.status == 2)) {
                return o;
            }
        }
        return null;
    }

    private void push(String driverId, int code, String msg, Order o) {
        WebSocket socket = sockets.get(driverId);
        if (socket != null) {
            socket.send(gson.toJson(reply(code, msg, orderInfo(o))));
        }
    }

    private MockResponse webSocket(final String userId, String token) {
        if (token == null || !userId.equals(tokens.get(token))) {
            return new MockResponse().setResponseCode(401);
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (StandInServer.this) {
                    WebSocket old = sockets.put(userId, webSocket);
                    socketOpens.merge(userId, 1, Integer::sum);
                    if (old != null) {
                        old.close(1000, "replaced");
                    }
                    dispatchWaiting();
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                gone(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                gone(webSocket);
            }

            private void gone(WebSocket webSocket) {
                synchronized (StandInServer.this) {
                    sockets.values().remove(webSocket);
                }
            }
        });
    }

    private Map<String, Object> login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("hasPassword", a.password != null);
        data.put("users", user(a));
        return reply(200, "登录成功", data);
    }

    private Map<String, Object> user(Account a) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", a.id);
        u.put("username", a.phone);
        u.put("telephone", a.phone);
        u.put("realName", a.realName);
        u.put("authenticPicture", a.authenticPicture);
        return u;
    }

    private Map<String, Object> status(Account a) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", a.status);
        Order o = openOrder(a);
        data.put("order", o == null ? null : orderInfo(o));
        return data;
    }

    private Map<String, Object> orderInfo(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.id);
        m.put("userId", o.passenger.get("id"));
        m.put("driverId", o.driverId);
        m.put("orderStatus", o.status);
        m.put("startMlat", o.startLat);
        m.put("startMlon", o.startLon);
        m.put("endMlat", o.endLat);
        m.put("endMlon", o.endLon);
        m.put("startPlaceAddress", o.startAddress);
        m.put("endPlaceAddress", o.endAddress);
        m.put("ifPlace", o.ifPlace);
        m.put("placeTime", o.placeTime);
        m.put("addTime", o.addTime);
        if (o.driverTime != 0) {
            m.put("driverTime", o.driverTime);
        }
        if (o.pay != null) {
            m.put("endTime", o.endTime);
            m.put("actualKilometre", o.kilometre);
            m.put("orderOriginalPay", o.pay);
            m.put("orderActualPay", o.pay);
        }
        return m;
    }

    private Map<String, Object> bill(int money) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("addTime", System.currentTimeMillis());
        b.put("money", money);
        return b;
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private Account account(HttpUrl u) {
        String id = tokens.get(u.queryParameter("token"));
        if (id == null) {
            throw new Refusal(401, "登录已失效，请重新登录");
        }
        return accountsById.get(id);
    }

    private Account existing(String phone) {
        Account a = accountsByPhone.get(phone);
        if (a == null) {
            throw new Refusal(400, "账号不存在");
        }
        return a;
    }

    private Order order(HttpUrl u) {
        Order o = orders.get(param(u, "orderId"));
        if (o == null) {
            throw new Refusal(400, "订单不存在");
        }
        return o;
    }

    /** The order of the query, which must be the token's driver's. */
    private Order ownOrder(HttpUrl u) {
        Account a = account(u);
        Order o = order(u);
        if (!a.id.equals(o.driverId)) {
            throw new Refusal(400, "不是您的订单");
        }
        return o;
    }

    private void useSmsCode(String phone, String code) {
        if (!code.equals(smsCodes.get(phone))) {
            throw new Refusal(400, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private static String param(HttpUrl u, String name) {
        String v = u.queryParameter(name);
        if (v == null || v.isEmpty()) {
            throw new Refusal(400, "缺少参数 " + name);
        }
        return v;
    }

    private static double number(HttpUrl u, String name) {
        return Double.parseDouble(param(u, name));
    }

    private static String phone(HttpUrl u) {
        String phone = param(u, "username");
        if (!PHONE.matcher(phone).matches()) {
            throw new Refusal(400, "手机号格式错误");
        }
        return phone;
    }

    private JsonObject json(RecordedRequest r) {
        JsonObject o = gson.fromJson(r.getBody().readUtf8(), JsonObject.class);
        if (o == null) {
            throw new Refusal(400, "缺少请求体");
        }
        return o;
    }

    /** The "files" parts of a multipart/form-data body, by file name. */
    private static Map<String, byte[]> files(RecordedRequest r) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        String type = r.getHeader("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new Refusal(400, "不是 multipart 请求");
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 maps each byte to one char and back, so the parts' bytes survive the split.
        String body = r.getBody().readString(StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            Matcher name = FILENAME.matcher(headers);
            if (headers.contains("name=\"files\"") && name.find() && part.endsWith("\r\n")) {
                files.put(name.group(1), part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return files;
    }

    private static MockResponse page(String title, String text) {
        return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                        + title + "</h3><p>" + text + "</p></body></html>");
    }

    private String base(RecordedRequest r) {
        String host = r.getHeader("Host");
        return host != null ? "http://" + host : url();
    }

    private static int versionCode() {
        return Integer.getInteger("server.versionCode", 7);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    private static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
