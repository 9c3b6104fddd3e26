/*
 * Gson model of the driver's balance: the account total and the withdrawable amount, both int fen.
 * After 100 of 110 yuan is cashed out, the test reads driverAccount as 1000.
 */
package net.evnezo.driver.model;

/**
 * Reply of totalAccount. Both amounts are in fen.
 */
public class RespTotalAccountModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int driverAccount;
        private int allow_withdraw_money;

        public int getDriverAccount() {
            return driverAccount;
        }

        public int getAllow_withdraw_money() {
            return allow_withdraw_money;
        }
    }
}
