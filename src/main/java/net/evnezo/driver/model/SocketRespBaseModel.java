package net.evnezo.driver.model;

/**
 * Envelope of a WebSocket text frame, read first to learn its code before the frame is parsed
 * into the model that code carries.
 */
public class SocketRespBaseModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }
}
