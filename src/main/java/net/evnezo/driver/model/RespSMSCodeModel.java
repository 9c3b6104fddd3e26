package net.evnezo.driver.model;

/**
 * Reply of getSMSCode. data is a string the server returns with the code.
 */
public class RespSMSCodeModel {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
