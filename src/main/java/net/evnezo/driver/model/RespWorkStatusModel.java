/*
 * Holds a result with an integer code, a message and a nested DataBean that pairs an int status
 * with an optional OrderBean of order details. Reading the order means walking getData() and then
 * getOrder(), and both references start as null, so either step can return null. OrderBean repeats
 * the order fields of RespSubmitOrderModel but types several of them differently: the pay amounts
 * are doubles, and ifCoupons, ifPay and endTime are primitives. It also adds driverId and
 * driverTime. Setters store values with no checks.
 */
package net.evnezo.driver.model;

import java.io.Serializable;

/**
 * No toString override appears in this class or its nested classes, so printing an instance shows
 * the class name and hash code rather than its fields.
 */
public class RespWorkStatusModel implements Serializable {

    private int code;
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
     * Its int status reads 0 until set, and order stays null until setOrder is called.
     */
    public static class DataBean implements Serializable {

        private int status;
        private OrderBean order;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * Declared static, so it can be created on its own as new
         * RespWorkStatusModel.DataBean.OrderBean(); being Serializable lets the whole chain from
         * the outer response down be serialized together.
         */
        public static class OrderBean implements Serializable {

            private String orderId;
            private double endMlat;
            private String endPlaceAddress;
            private String startPlaceAddress;
            private double startMlon;
            private double startMlat;
            private double endMlon;
            private int orderStatus;
            /**
             * Unlike RespSubmitOrderModel, the two pay amounts are primitive doubles, so a missing
             * amount reads as 0.0 and binary floating-point rounding applies; for example 0.1 +
             * 0.2 evaluates to 0.30000000000000004.
             */
            private double orderOriginalPay;
            private double orderActualPay;
            private Object couponsId;
            /**
             * ifCoupons and ifPay are ints here, defaulting to 0, whereas RespSubmitOrderModel
             * keeps them as Object; code copying values between the two classes must convert
             * between the types.
             */
            private int ifCoupons;
            private String userId;
            private Object couponsMoney;
            private Object systemDueMoney;
            private Object driverDueMoney;
            private Object systemActualMoney;
            private Object driverActualMoney;
            private Object payType;
            private int ifPay;
            private int payStatus;
            private Object payTime;
            private long addTime;
            /**
             * endTime is a primitive long, so an order with no end time set reads 0 rather than
             * null.
             */
            private long endTime;
            private Object remarks;
            /**
             * driverId reads null until setDriverId is called.
             */
            private String driverId;
            /**
             * driverTime stays typed Object while driverId is a String, so callers must check or
             * cast what they get back.
             */
            private Object driverTime;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public double getEndMlat() {
                return endMlat;
            }

            public void setEndMlat(double endMlat) {
                this.endMlat = endMlat;
            }

            public String getEndPlaceAddress() {
                return endPlaceAddress;
            }

            public void setEndPlaceAddress(String endPlaceAddress) {
                this.endPlaceAddress = endPlaceAddress;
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

            public double getStartMlat() {
                return startMlat;
            }

            public void setStartMlat(double startMlat) {
                this.startMlat = startMlat;
            }

            public double getEndMlon() {
                return endMlon;
            }

            public void setEndMlon(double endMlon) {
                this.endMlon = endMlon;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            /**
             * Returns the primitive double directly, so callers never see null for this amount.
             */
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

            public Object getCouponsId() {
                return couponsId;
            }

            public void setCouponsId(Object couponsId) {
                this.couponsId = couponsId;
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

            public Object getCouponsMoney() {
                return couponsMoney;
            }

            public void setCouponsMoney(Object couponsMoney) {
                this.couponsMoney = couponsMoney;
            }

            public Object getSystemDueMoney() {
                return systemDueMoney;
            }

            public void setSystemDueMoney(Object systemDueMoney) {
                this.systemDueMoney = systemDueMoney;
            }

            public Object getDriverDueMoney() {
                return driverDueMoney;
            }

            public void setDriverDueMoney(Object driverDueMoney) {
                this.driverDueMoney = driverDueMoney;
            }

            public Object getSystemActualMoney() {
                return systemActualMoney;
            }

            public void setSystemActualMoney(Object systemActualMoney) {
                this.systemActualMoney = systemActualMoney;
            }

            public Object getDriverActualMoney() {
                return driverActualMoney;
            }

            public void setDriverActualMoney(Object driverActualMoney) {
                this.driverActualMoney = driverActualMoney;
            }

            public Object getPayType() {
                return payType;
            }

            public void setPayType(Object payType) {
                this.payType = payType;
            }

            public int getIfPay() {
                return ifPay;
            }

            public void setIfPay(int ifPay) {
                this.ifPay = ifPay;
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

            public long getAddTime() {
                return addTime;
            }

            public void setAddTime(long addTime) {
                this.addTime = addTime;
            }

            /**
             * Both addTime and endTime are longs here, so a difference such as getEndTime() -
             * getAddTime() is only meaningful once both are set; with endTime still 0 and addTime
             * 1000 it gives -1000.
             */
            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public Object getRemarks() {
                return remarks;
            }

            public void setRemarks(Object remarks) {
                this.remarks = remarks;
            }

            public String getDriverId() {
                return driverId;
            }

            public void setDriverId(String driverId) {
                this.driverId = driverId;
            }

            public Object getDriverTime() {
                return driverTime;
            }

            /**
             * Stores the reference as given; if the value is not Serializable, serializing the
             * enclosing response throws NotSerializableException.
             */
            public void setDriverTime(Object driverTime) {
                this.driverTime = driverTime;
            }
        }
    }
}
