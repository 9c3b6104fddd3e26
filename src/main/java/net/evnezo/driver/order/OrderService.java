/*
 * Keeps the driver's order WebSocket open and turns its messages into app events. onHandleIntent
 * records the handling thread's Looper and connects with a WebSocketListener; each incoming
 * message is parsed for its code, and codes 0, 6 and 7 are reposted on the main thread as order
 * events while code 3 triggers a spoken prompt. After dispatch the listener rebuilds mHandler on
 * the recorded Looper, bound to the socket that delivered the message. String events from EventBus
 * are then sent out through that handler, so outbound text needs one inbound message first. The
 * EventBus registration spans onCreate to onDestroy.
 */
package net.evnezo.driver.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.blankj.utilcode.util.GsonUtils;

import net.evnezo.base.BaseWebService;
import net.evnezo.driver.main.LocationService;
import net.evnezo.driver.model.SocketDriverOrderRespModel;
import net.evnezo.driver.model.SocketRespBaseModel;
import net.evnezo.driver.net.WebSocketHelper;
import net.evnezo.driver.utils.LogUtil;
import net.evnezo.driver.utils.TTSHelper;
import net.evnezo.driver.utils.eventbus.C;
import net.evnezo.driver.utils.eventbus.Event;
import net.evnezo.driver.utils.eventbus.EventRefreshData;
import net.evnezo.driver.utils.eventbus.EventUtils;

import okhttp3.WebSocket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderService extends BaseWebService {

    private static final String TAG = OrderService.class.getSimpleName();

    /**
     * Looper of the thread that ran onHandleIntent; every mHandler is built on it, so outbound
     * sends run on that thread rather than on the main thread.
     */
    private Looper mLooper;
    /**
     * Rebuilt on every incoming message around the socket that delivered it, so outbound text
     * always goes to the most recent sender; null until the first message arrives.
     */
    private Handler mHandler;

    public OrderService() {
        // The no-argument constructor fixes the worker name to "order".
        super("order");
    }

    public OrderService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        LogUtil.e(TAG, "Websocket：Service---onCreate");
        super.onCreate();
        // Registration here and unregistration in onDestroy bound the period in which the two
        // @Subscribe methods receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.e(TAG, "启动了OrderService");
        mLooper = Looper.myLooper();
        WebSocketHelper.connectOkhttpWebSocket(new WebSocketListener());
    }

    @Override
    public void onDestroy() {
        LogUtil.e(TAG, "Websocket：Service---onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Relays String events to the socket through mHandler. mHandler exists only after the first
     * socket message has been received; until then there is no socket to send on and the event is
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWebSocketMessage(String message) {
        if (mHandler == null) {
            return;
        }
        // The text rides in msg.obj and is read back in mHandler.handleMessage, which performs the
        // actual send.
        Message msg = Message.obtain();
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    /**
     * The listening view's refresh: connects the order WebSocket again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshData(EventRefreshData event) {
        WebSocketHelper.connectOkhttpWebSocket(new WebSocketListener());
    }

    public class WebSocketListener implements WebSocketHelper.OnWebSocketListener {

        @Override
        public void onWebSocketMessage(WebSocket webSocket, String message) {
            LogUtil.e(TAG, "Websocket发来的消息---------->" + message);
            LogUtil.e(TAG, "Websocket发来的消息---------->" + message);

            final SocketDriverOrderRespModel socketDriverOrderRespModel;

            // The base model is parsed first only to read the code; the full order model is parsed
            // again just for the codes that post an event.
            SocketRespBaseModel socketRespBaseModel = GsonUtils.fromJson(message,
                    SocketRespBaseModel.class);

            if (socketRespBaseModel.getCode() == 0) {
                socketDriverOrderRespModel = GsonUtils.fromJson(message, SocketDriverOrderRespModel.class);
                //派单
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventUtils.post(new Event<>(C.EventCode.OrderToTaking, socketDriverOrderRespModel));
                    }
                });
            } else if (socketRespBaseModel.getCode() == 1) {//到达起点
            } else if (socketRespBaseModel.getCode() == 2) {//乘客上车

            } else if (socketRespBaseModel.getCode() == 3) {
                // Code 3 sets LocationService.ORDER_TYPE to 1 and speaks the arrival prompt;
                // unlike codes 0, 6 and 7 it posts no event.
                LocationService.ORDER_TYPE = 1;
                TTSHelper.getInstance(getApplicationContext()).speak("已到达目的地附近，请提醒乘客下车");
                //乘客下车
            } else if (socketRespBaseModel.getCode() == 4) {//订单完成

            } else if (socketRespBaseModel.getCode() == 6) {//乘客未上车取消
                // Code 6 maps to OrderToPayment and code 7 to OrderCancel, each carrying the
                // freshly parsed order model.
                socketDriverOrderRespModel = GsonUtils.fromJson(message, SocketDriverOrderRespModel.class);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventUtils.post(new Event<>(C.EventCode.OrderToPayment, socketDriverOrderRespModel));
                    }
                });
            } else if (socketRespBaseModel.getCode() == 7) {//自动取消订单
                LogUtil.e(TAG, "ODERSERVICE------------77777");
                socketDriverOrderRespModel = GsonUtils.fromJson(message, SocketDriverOrderRespModel.class);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventUtils.post(new Event<>(C.EventCode.OrderCancel, socketDriverOrderRespModel));
                    }
                });
            } else {//系统错误 通知系统
                LogUtil.e(TAG, "WebSocket错误消息----->系统错误 通知系统");
            }
            // 创建一个Handler
            mHandler = new Handler(mLooper) {
                @Override
                public void handleMessage(Message msg) {
                    String text = (String) msg.obj;
                    webSocket.send(text);
                }
            };
            // 回复消息
            webSocket.send("收到了你的消息：" + message);
        }
    }
}
