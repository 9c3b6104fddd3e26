package net.evnezo.driver.model;

/**
 * Reply of endOrder: only the code and the server message.
 */
public class RespEndOrderModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
