package net.evnezo.driver.model;

/**
 * Reply of loginOut: only the code and the server message.
 */
public class RespLoginOutModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
