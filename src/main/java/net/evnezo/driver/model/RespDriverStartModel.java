/*
 * Carries a code, a msg and one DataBean of order values through plain getters and setters that
 * only store and return fields. Unlike the same-named order fields in
 * RespDriverCurrentModel.OrderBean, almost every field here has a concrete type. Money, coupon,
 * pay and kilometre values are int, times are long except payTime, which is int, and addresses and
 * remarks are String. Both classes implement Serializable, so an instance with its DataBean can be
 * written by Java object serialization.
 */
package net.evnezo.driver.model;

import java.io.Serializable;

public class RespDriverStartModel implements Serializable {

    /**
     * code defaults to 0, and msg and data default to null, until their setters run.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it needs no enclosing instance. Neither class declares a serialVersionUID,
     * so the JVM derives one from the structure, and a field change breaks loading of earlier
     * serialized forms.
     */
    public static class DataBean implements Serializable {
        /**
         * actualKilometre is an int, so only whole values fit: a source value of 3.7 cast to int
         * becomes 3.
         */
        private int actualKilometre;
        private long   addTime;
        /**
         * couponsId is a String and couponsMoney an int, so unset they read as null and 0.
         * ifCoupons is kept separately, and no check ties the three together.
         */
        private String couponsId;
        private int  couponsMoney;
        /**
         * The money fields here are int: driverActualMoney, driverDueMoney, orderActualPay,
         * orderOriginalPay, systemActualMoney and systemDueMoney all default to 0 and accept
         * negative values, since the setters do no checks.
         */
        private int driverActualMoney;
        private int driverDueMoney;
        private String driverId;
        /**
         * driverTime is long while payTime below is int, so payTime tops out at Integer.MAX_VALUE,
         * and casting a larger long into it wraps around.
         */
        private long driverTime;
        /**
         * The end and start double pairs are stored independently of endPlaceAddress and
         * startPlaceAddress; nothing keeps a point and its address in step.
         */
        private double endMlat;
        private double endMlon;
        private String endPlaceAddress;
        private long endTime;
        private int ifCoupons;
        /**
         * jiesuanStatus, orderStatus, payStatus and payType are ints defaulting to 0, and no code
         * here gives their values meaning or limits their range.
         */
        private int jiesuanStatus;
        private int orderActualPay;
        private String orderId;
        private int orderOriginalPay;
        private int orderStatus;
        private int payStatus;
        private int payTime;
        private int payType;
        /**
         * remarks is a String here, whereas RespDriverCurrentModel.OrderBean holds it as Object.
         */
        private String remarks;
        private double startMlat;
        private double startMlon;
        private String startPlaceAddress;
        private int systemActualMoney;
        private int systemDueMoney;
        /**
         * userId and driverId are Strings, so comparing them with ids from other models needs
         * equals rather than ==.
         */
        private String userId;

        public int getActualKilometre() {
            return actualKilometre;
        }

        public void setActualKilometre(int actualKilometre) {
            this.actualKilometre = actualKilometre;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public String getCouponsId() {
            return couponsId;
        }

        public void setCouponsId(String couponsId) {
            this.couponsId = couponsId;
        }

        public int getCouponsMoney() {
            return couponsMoney;
        }

        /**
         * Takes an int, so a fractional coupon value from elsewhere must be cast first, which
         * truncates 2.9 to 2.
         */
        public void setCouponsMoney(int couponsMoney) {
            this.couponsMoney = couponsMoney;
        }

        public int getDriverActualMoney() {
            return driverActualMoney;
        }

        public void setDriverActualMoney(int driverActualMoney) {
            this.driverActualMoney = driverActualMoney;
        }

        public int getDriverDueMoney() {
            return driverDueMoney;
        }

        public void setDriverDueMoney(int driverDueMoney) {
            this.driverDueMoney = driverDueMoney;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public long getDriverTime() {
            return driverTime;
        }

        public void setDriverTime(long driverTime) {
            this.driverTime = driverTime;
        }

        public double getEndMlat() {
            return endMlat;
        }

        public void setEndMlat(double endMlat) {
            this.endMlat = endMlat;
        }

        public double getEndMlon() {
            return endMlon;
        }

        public void setEndMlon(double endMlon) {
            this.endMlon = endMlon;
        }

        public String getEndPlaceAddress() {
            return endPlaceAddress;
        }

        public void setEndPlaceAddress(String endPlaceAddress) {
            this.endPlaceAddress = endPlaceAddress;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getIfCoupons() {
            return ifCoupons;
        }

        public void setIfCoupons(int ifCoupons) {
            this.ifCoupons = ifCoupons;
        }

        public int getJiesuanStatus() {
            return jiesuanStatus;
        }

        public void setJiesuanStatus(int jiesuanStatus) {
            this.jiesuanStatus = jiesuanStatus;
        }

        public int getOrderActualPay() {
            return orderActualPay;
        }

        public void setOrderActualPay(int orderActualPay) {
            this.orderActualPay = orderActualPay;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getOrderOriginalPay() {
            return orderOriginalPay;
        }

        public void setOrderOriginalPay(int orderOriginalPay) {
            this.orderOriginalPay = orderOriginalPay;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public int getPayTime() {
            return payTime;
        }

        public void setPayTime(int payTime) {
            this.payTime = payTime;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public double getStartMlat() {
            return startMlat;
        }

        public void setStartMlat(double startMlat) {
            this.startMlat = startMlat;
        }

        public double getStartMlon() {
            return startMlon;
        }

        public void setStartMlon(double startMlon) {
            this.startMlon = startMlon;
        }

        public String getStartPlaceAddress() {
            return startPlaceAddress;
        }

        public void setStartPlaceAddress(String startPlaceAddress) {
            this.startPlaceAddress = startPlaceAddress;
        }

        public int getSystemActualMoney() {
            return systemActualMoney;
        }

        public void setSystemActualMoney(int systemActualMoney) {
            this.systemActualMoney = systemActualMoney;
        }

        public int getSystemDueMoney() {
            return systemDueMoney;
        }

        public void setSystemDueMoney(int systemDueMoney) {
            this.systemDueMoney = systemDueMoney;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
