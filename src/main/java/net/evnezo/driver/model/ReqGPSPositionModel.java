/*
 * Carries one GPS point for an order. It is filled field by field, and other code can read back
 * only latitude and longitude.
 */
package net.evnezo.driver.model;

/**
 * Body of getPosition (gpsPosition), and the point handed to BaiDuMapHelper.calculateMileage.
 */
public class ReqGPSPositionModel {

    private String userNumber;
    private String orderId;
    private double latitude;
    private double longitude;
    /**
     * Speed and direction are stored as given; nothing here converts their units.
     */
    private double speed;
    private double direction;

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }
}
