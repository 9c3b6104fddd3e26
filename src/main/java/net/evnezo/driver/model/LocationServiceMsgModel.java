package net.evnezo.driver.model;

import java.io.Serializable;

/**
 * Message from MainActivity to LocationService, as the "data" intent extra and as an EventBus
 * event. msgType 1 reports the position, 2 reports the trajectory of order orderId.
 */
public class LocationServiceMsgModel implements Serializable {

    private int msgType;
    private String userNumber;
    private double lat;
    private double lng;
    private String orderId;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
