/*
 * Opens an OkHttp websocket for the logged-in driver and passes each text frame to a listener
 * supplied by the caller. The user id and token come from the login JSON stored under the "user"
 * key in SPUtils, so a login must have been saved before this is called. When the socket closes,
 * the close reason is sent as an analytics event. On either a close or a failure, the callback
 * thread sleeps five seconds and then calls connectOkhttpWebSocket again with the same listener.
 */
package net.evnezo.driver.net;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.evnezo.driver.DriverApplication;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.utils.LogUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * @desc Websocket相关操作
 */
public class WebSocketHelper {

    private static final String TAG = WebSocketHelper.class.getSimpleName();
    public interface OnWebSocketListener {
        void onWebSocketMessage(WebSocket webSocket, String text);
    }

    public static void connectOkhttpWebSocket(OnWebSocketListener onWebSocketListener) {
        // The stored login is read again on every attempt. A reconnect therefore uses whatever
        // token is saved at that moment.
        RespLoginModel loginModel = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
        // A ping every five seconds lets OkHttp notice a dead peer when no pong returns, which
        // surfaces as onFailure. The two-day timeouts keep an idle but healthy socket from timing
        // out.
        OkHttpClient client = new OkHttpClient.Builder()
                //设置 5 秒的心跳，检测 WebSocket 连接是否断开
                .pingInterval(5, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.DAYS)
                .writeTimeout(2, TimeUnit.DAYS)
                .connectTimeout(2, TimeUnit.DAYS)
                .build();
        // String.format fills the template's first %s with the user id and the second with the
        // token.
        Request request = new Request.Builder()
                .url(String.format(Constants.webSocketUrl(), loginModel.getData().getUsers().getId(), loginModel.getData().getToken()))
                .build();
        // Connects asynchronously, and the listener methods run on OkHttp's threads rather than
        // the caller's.
        client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                LogUtil.e(TAG, "Websocket连接成功");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                // Only text frames reach the caller's listener; binary frames below are just
                // logged as UTF-8.
                if (null != onWebSocketListener) {
                    onWebSocketListener.onWebSocketMessage(webSocket, text);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                LogUtil.e(TAG, "Websocket发来的Byte消息---------->" + bytes.utf8());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                LogUtil.e(TAG, "Websocket正在关闭---------->" + reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                LogUtil.e(TAG, "Websocket关闭了---------->" + reason);
                // The close reason is put into a map and recorded as an analytics event before the
                // reconnect.
                Map<String, Object> params = new HashMap<>();
                params.put("reason", reason);
                MobclickAgent.onEventObject(DriverApplication.getInstance(),"1001",params);
                try {
                    // Sleeping here blocks this OkHttp callback thread for five seconds. A new
                    // client and socket are then built, so each close leads to another attempt.
                    Thread.sleep(5000);
                    LogUtil.e(TAG, "重新连接websocket");
                    connectOkhttpWebSocket(onWebSocketListener);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    params.put("error",e.toString());
                    MobclickAgent.onEventObject(DriverApplication.getInstance(),"1002",params);
                }
            }

            // A failure, such as a refused connection or a missed pong, is only logged, not
            // recorded as an event. It then goes through the same wait and reconnect as onClosed.
            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                LogUtil.e(TAG, "Websocket连接失败---------->" + t.getLocalizedMessage());
                try {
                    Thread.sleep(5000);
                    LogUtil.e(TAG, "重新连接websocket");
                    connectOkhttpWebSocket(onWebSocketListener);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Map<String, Object> params = new HashMap<>();
                    params.put("reason", e.toString());
                    MobclickAgent.onEventObject(DriverApplication.getInstance(),"1003",params);
                }

            }
        });
    }
}
