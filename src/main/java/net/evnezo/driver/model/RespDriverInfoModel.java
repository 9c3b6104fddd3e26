/*
 * driverAccount sits two levels down, reached through getData().getDriverInfo().
 */
package net.evnezo.driver.model;

/**
 * Reply of driverInfo. driverAccount is the total in yuan, as shown.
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

            /**
             * Kept as text, so it is shown without number formatting.
             */
            private String driverAccount;

            public String getDriverAccount() {
                return driverAccount;
            }
        }
    }
}
