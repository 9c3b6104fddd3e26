/*
 * Holds a result code, a message and one DataBean of order details, read and written only through
 * getters and setters. Compared with the other two order classes, this DataBean types every money
 * field as int. It keeps coupon id, remarks, pay time, end time and driver time as Strings, and
 * adds placeTime, ifPlace and orderType. Neither class overrides toString, so a printed instance
 * shows only its class name and hash code. Setters store values with no checks.
 */
package net.evnezo.driver.model;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID; changing any field of this class or of
 * DataBean alters the computed value and stops copies serialized before the change from being read
 * back.
 */
public class SocketDriverOrderRespModel implements Serializable {

    private int code;
    /**
     * Null until setData is called, so getData().getOrderId() throws NullPointerException on a
     * fresh instance.
     */
    private DataBean data;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable; every field is a primitive or a String, so default
     * serialization of it cannot fail on a field value.
     */
    public static class DataBean implements Serializable {

        private String orderId;
        private double endMlat;
        private String endPlaceAddress;
        /**
         * Money fields are ints and hold whole numbers only; a fractional amount cannot be stored
         * as is, and a cast such as (int) 12.5 stores 12.
         */
        private int driverActualMoney;
        private int couponsMoney;
        private int orderStatus;
        private int orderOriginalPay;
        private int orderActualPay;
        /**
         * couponsId is a String here, while the other two order classes type it as Object; it
         * reads null until set.
         */
        private String couponsId;
        private int ifCoupons;
        private String startPlaceAddress;
        private double startMlon;
        private double startMlat;
        private double endMlon;
        private String remarks;
        private String userId;
        private int systemDueMoney;
        private int driverDueMoney;
        private int systemActualMoney;
        private int payType;
        /**
         * payTime and endTime are Strings, so the class does no parsing or comparison of them,
         * unlike addTime and placeTime, which are longs.
         */
        private String payTime;
        private int ifPay;
        private int payStatus;
        private long addTime;
        private String endTime;
        /**
         * placeTime and ifPlace appear only in this class among the three order classes; both are
         * primitives and read 0 until set.
         */
        private long placeTime;
        private int ifPlace;

        private String driverId;
        private String driverTime;
        /**
         * orderType is an int defaulting to 0, so an unset type cannot be told apart from a set
         * value of 0.
         */
        private int orderType;

        public long getPlaceTime() {
            return placeTime;
        }

        public void setPlaceTime(long placeTime) {
            this.placeTime = placeTime;
        }

        public int getIfPlace() {
            return ifPlace;
        }

        public void setIfPlace(int ifPlace) {
            this.ifPlace = ifPlace;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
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
         * Takes a primitive int, so null cannot be passed; a boxed Integer argument is unboxed and
         * throws NullPointerException if it is null.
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

        public String getDriverTime() {
            return driverTime;
        }

        public void setDriverTime(String driverTime) {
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

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getIfCoupons() {
            return ifCoupons;
        }

        public void setIfCoupons(int ifCoupons) {
            this.ifCoupons = ifCoupons;
        }

        public int getIfPay() {
            return ifPay;
        }

        public void setIfPay(int ifPay) {
            this.ifPay = ifPay;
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

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public int getPayType() {
            return payType;
        }

        /**
         * payType is an int here but an Object in the other two order classes, so values copied
         * across need conversion.
         */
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

        /**
         * Stores the reference directly; a null userId is accepted and later returned by
         * getUserId.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
