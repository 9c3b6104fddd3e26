package net.evnezo.driver.model;

import java.util.List;

/**
 * Reply of acountDetail (driverBillList): one entry per account movement, addTime in epoch
 * milliseconds and money in fen.
 */
public class RespAcountDetailListModel {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private long addTime;
        private int money;

        public long getAddTime() {
            return addTime;
        }

        public int getMoney() {
            return money;
        }
    }
}
