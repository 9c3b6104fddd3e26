package net.evnezo.driver.model;

/**
 * Reply of orderTrajectory (saveOrderTrajectory): only the code is read.
 */
public class RespOrderTrajectoryModel {

    private int code;

    public int getCode() {
        return code;
    }
}
