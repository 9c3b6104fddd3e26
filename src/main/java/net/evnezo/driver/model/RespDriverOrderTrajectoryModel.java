package net.evnezo.driver.model;

import java.util.List;

/**
 * Reply of lookOrderTrajectory (the points of an order's trip) and of updateUserIcon, where only
 * code is read.
 */
public class RespDriverOrderTrajectoryModel {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
