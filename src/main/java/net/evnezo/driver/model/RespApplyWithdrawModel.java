package net.evnezo.driver.model;

/**
 * Reply of applyWithdraw: only the code and the server message.
 */
public class RespApplyWithdrawModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
