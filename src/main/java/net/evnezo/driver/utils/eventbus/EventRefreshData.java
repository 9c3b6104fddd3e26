package net.evnezo.driver.utils.eventbus;

/**
 * Posted by the listening view's refresh button to have the order WebSocket reconnected.
 */
public class EventRefreshData {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
