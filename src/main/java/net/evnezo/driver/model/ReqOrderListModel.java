/*
 * Wraps an int code, a String msg and a list of DataBean records, each record carrying one order's
 * pay, status, place, time and id values. Every accessor only reads or writes its own field, so
 * nothing here checks, computes or links values, and callers may set and read them in any order.
 * The outer class and DataBean both implement Serializable, so a whole instance with its list can
 * go through Java object serialization as long as the list object itself is serializable.
 */
package net.evnezo.driver.model;

import java.io.Serializable;
import java.util.List;

public class ReqOrderListModel implements Serializable {

    /**
     * Defaults to 0 when never set, so an unset code cannot be told apart from a stored 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setData runs; getData returns the stored list itself, so a caller must null-check
     * it, and any change made to that list shows up in this object.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean holds no reference to a ReqOrderListModel and can be built and
     * serialized alone. Neither class declares a serialVersionUID, so the JVM derives one from the
     * class shape, and adding or removing a field makes earlier serialized forms unreadable.
     */
    public static class DataBean implements Serializable {

        /**
         * The int flags and states default to 0, and no code here restricts them to any range or
         * set of values.
         */
        private int ifPay;
        private int orderStatus;
        /**
         * Both pay amounts are double, so fractional sums are kept: 12.5 stored with
         * setOrderActualPay reads back as 12.5. RespDriverCurrentModel.OrderBean keeps the
         * same-named values as int.
         */
        private double orderOriginalPay;
        private double orderActualPay;
        private String orderId;
        /**
         * Fields typed Object, such as this one, accept any value or null, so a reader must test
         * the runtime type with instanceof before casting.
         */
        private Object systemActualMoney;
        private int payStatus;
        private Object payTime;
        private Object driverActualMoney;
        /**
         * The place addresses and the start and end double pairs are independent fields; nothing
         * keeps startPlaceAddress in step with startMlon and startMlat.
         */
        private String startPlaceAddress;
        private double startMlon;
        /**
         * endTime and addTime are long, so values above Integer.MAX_VALUE fit without overflow.
         */
        private long endTime;
        private double endMlon;
        private Object couponsId;
        private Object couponsMoney;
        private double startMlat;
        private Object remarks;
        private String endPlaceAddress;
        private Object driverDueMoney;
        private long addTime;
        private Object systemDueMoney;
        private Object payType;
        private Object driverTime;
        private int ifCoupons;
        /**
         * userId and driverId are plain strings, and nothing checks them against each other or
         * against the outer object.
         */
        private String userId;
        private double endMlat;
        private String driverId;



        public int getIfPay() {
            return ifPay;
        }

        public void setIfPay(int ifPay) {
            this.ifPay = ifPay;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public double getOrderOriginalPay() {
            return orderOriginalPay;
        }

        public void setOrderOriginalPay(double orderOriginalPay) {
            this.orderOriginalPay = orderOriginalPay;
        }

        public double getOrderActualPay() {
            return orderActualPay;
        }

        public void setOrderActualPay(double orderActualPay) {
            this.orderActualPay = orderActualPay;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public Object getSystemActualMoney() {
            return systemActualMoney;
        }

        public void setSystemActualMoney(Object systemActualMoney) {
            this.systemActualMoney = systemActualMoney;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public Object getPayTime() {
            return payTime;
        }

        public void setPayTime(Object payTime) {
            this.payTime = payTime;
        }

        public Object getDriverActualMoney() {
            return driverActualMoney;
        }

        public void setDriverActualMoney(Object driverActualMoney) {
            this.driverActualMoney = driverActualMoney;
        }

        public String getStartPlaceAddress() {
            return startPlaceAddress;
        }

        public void setStartPlaceAddress(String startPlaceAddress) {
            this.startPlaceAddress = startPlaceAddress;
        }

        public double getStartMlon() {
            return startMlon;
        }

        public void setStartMlon(double startMlon) {
            this.startMlon = startMlon;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public double getEndMlon() {
            return endMlon;
        }

        public void setEndMlon(double endMlon) {
            this.endMlon = endMlon;
        }

        public Object getCouponsId() {
            return couponsId;
        }

        public void setCouponsId(Object couponsId) {
            this.couponsId = couponsId;
        }

        public Object getCouponsMoney() {
            return couponsMoney;
        }

        public void setCouponsMoney(Object couponsMoney) {
            this.couponsMoney = couponsMoney;
        }

        public double getStartMlat() {
            return startMlat;
        }

        public void setStartMlat(double startMlat) {
            this.startMlat = startMlat;
        }

        public Object getRemarks() {
            return remarks;
        }

        public void setRemarks(Object remarks) {
            this.remarks = remarks;
        }

        public String getEndPlaceAddress() {
            return endPlaceAddress;
        }

        public void setEndPlaceAddress(String endPlaceAddress) {
            this.endPlaceAddress = endPlaceAddress;
        }

        public Object getDriverDueMoney() {
            return driverDueMoney;
        }

        public void setDriverDueMoney(Object driverDueMoney) {
            this.driverDueMoney = driverDueMoney;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public Object getSystemDueMoney() {
            return systemDueMoney;
        }

        public void setSystemDueMoney(Object systemDueMoney) {
            this.systemDueMoney = systemDueMoney;
        }

        public Object getPayType() {
            return payType;
        }

        public void setPayType(Object payType) {
            this.payType = payType;
        }

        public Object getDriverTime() {
            return driverTime;
        }

        public void setDriverTime(Object driverTime) {
            this.driverTime = driverTime;
        }

        public int getIfCoupons() {
            return ifCoupons;
        }

        public void setIfCoupons(int ifCoupons) {
            this.ifCoupons = ifCoupons;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public double getEndMlat() {
            return endMlat;
        }

        public void setEndMlat(double endMlat) {
            this.endMlat = endMlat;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }


    }
}
