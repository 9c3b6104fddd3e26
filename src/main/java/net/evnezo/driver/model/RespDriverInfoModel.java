package net.evnezo.driver.model;

/**
 * Reply of driverInfo. driverAccount is in fen.
 */
public class RespDriverInfoModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private DriverInfoBean driverInfo;

        public DriverInfoBean getDriverInfo() {
            return driverInfo;
        }

        public static class DriverInfoBean {

            private int driverAccount;

            public int getDriverAccount() {
                return driverAccount;
            }
        }
    }
}
