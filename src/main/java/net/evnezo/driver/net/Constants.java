/*
 * Holds the server addresses and fixed request values, and builds the websocket URL template that
 * WebSocketHelper fills in with String.format.
 */
package net.evnezo.driver.net;

/**
 * @desc 常量
 */
public class Constants {

    public static final String WEB_SOCKET_PORT = "ws";
    /**
     * Holds two %s slots, filled in order with the user id and then the token. It is used only
     * when the driver.host property is unset.
     */
    public static final String WEB_SOCKET_URL = "wss://203.0.113.10:8088/online_taxi/websocket/%s?token=%s";

    //Host
    public static final String DEV_HOST = "http://192.168.1.178:8080";

    public static final String HOST = "https://api.company.example";


    public static final String SOURCE = "1";


    public static final String TAXI_AUTH_URL = "http://h5.company.example/h5/taxi/auth/";

    public static final String BOTONG_HOME_URL = "http://www.company.example/";

    public static final String BOTONG_MALL_URL = "https://mall.company.example/";

    /**
     * WEB_SOCKET_URL, or the same path on the host that the `driver.host` setting names.
     */
    public static String webSocketUrl() {
        String host = System.getProperty("driver.host");
        return host == null ? WEB_SOCKET_URL : host.replaceFirst("^http", "ws") + "/online_taxi/websocket/%s?token=%s";
    }
}
