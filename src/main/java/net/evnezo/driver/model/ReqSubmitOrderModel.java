/*
 * Holds a userId with a start point and an end point, each point being a startMlon/startMlat or
 * endMlon/endMlat double pair plus an address string, and implements Serializable. Fields are only
 * stored and returned; nothing computes a distance or checks that the pairs and addresses agree.
 */
package net.evnezo.driver.model;

import java.io.Serializable;

public class ReqSubmitOrderModel implements Serializable {

    /**
     * Null until setUserId is called.
     */
    private String userId;
    /**
     * Unset doubles read as 0.0, and the setters accept any double, NaN and infinities included,
     * so callers must check the values themselves.
     */
    private double startMlon;
    private double endMlon;
    private double startMlat;
    private double endMlat;
    private String startPlaceAddress;
    private String endPlaceAddress;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getStartMlon() {
        return startMlon;
    }

    public void setStartMlon(double startMlon) {
        this.startMlon = startMlon;
    }

    public double getStartMlat() {
        return startMlat;
    }

    public void setStartMlat(double startMlat) {
        this.startMlat = startMlat;
    }

    public String getStartPlaceAddress() {
        return startPlaceAddress;
    }

    public void setStartPlaceAddress(String startPlaceAddress) {
        this.startPlaceAddress = startPlaceAddress;
    }

    public double getEndMlon() {
        return endMlon;
    }

    public void setEndMlon(double endMlon) {
        this.endMlon = endMlon;
    }

    public double getEndMlat() {
        return endMlat;
    }

    public void setEndMlat(double endMlat) {
        this.endMlat = endMlat;
    }

    public String getEndPlaceAddress() {
        return endPlaceAddress;
    }

    public void setEndPlaceAddress(String endPlaceAddress) {
        this.endPlaceAddress = endPlaceAddress;
    }
}
