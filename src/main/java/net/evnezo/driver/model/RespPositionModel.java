package net.evnezo.driver.model;

/**
 * Reply of getPosition (gpsPosition). data is only logged, so any JSON value is accepted.
 */
public class RespPositionModel {

    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
