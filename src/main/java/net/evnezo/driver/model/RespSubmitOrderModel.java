/*
 * Carries a result made of a text message, an integer code and one nested record of order details,
 * each read and changed only through plain getters and setters. The outer class owns a single
 * DataBean. It groups route coordinates as doubles, addresses as strings, order and pay status as
 * ints, a creation time as a long, and many money, coupon and payment fields typed Object. Setters
 * store the argument with no checking, so nothing here enforces ranges, non-null values or
 * agreement between fields. Both classes override toString to print every field on one line.
 */
package net.evnezo.driver.model;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so the runtime computes one from the
 * class structure; adding, removing or retyping a field changes that value and stops copies
 * serialized earlier from being read back.
 */
public class RespSubmitOrderModel implements Serializable {

    private String msg;
    private int code;
    /**
     * Starts as null until setData is called, so a chained call such as getData().getOrderId() on
     * a fresh instance throws NullPointerException.
     */
    private DataBean data;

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
     * Builds the text by string concatenation, which turns a null msg or data into the word null
     * rather than throwing. For msg "ok", code 0 and data null the result is
     * RespSubmitOrderModel{msg='ok', code=0, data=null}; a non-null data contributes its own
     * DataBean text.
     */
    @Override
    public String toString() {
        return "RespSubmitOrderModel{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so it can be created without an outer instance; it must be Serializable
     * because default serialization of the outer object also writes this field.
     */
    public static class DataBean implements Serializable {

        private String orderId;
        /**
         * The four coordinate fields are primitive doubles, so an unset one reads as 0.0 rather
         * than null and cannot be told apart from a real zero.
         */
        private double endMlat;
        private String endPlaceAddress;
        private String startPlaceAddress;
        private double startMlon;
        private double startMlat;
        private double endMlon;
        private int orderStatus;
        /**
         * Fields typed Object accept any value and hand it back unchanged; the caller must test or
         * cast the type itself, and serializing this bean throws NotSerializableException if one
         * of them holds a value that is not Serializable.
         */
        private Object orderOriginalPay;
        private Object orderActualPay;
        private Object couponsId;
        private Object ifCoupons;
        private String userId;
        private Object couponsMoney;
        private Object systemDueMoney;
        private Object driverDueMoney;
        private Object systemActualMoney;
        private Object driverActualMoney;
        private Object payType;
        private Object ifPay;
        /**
         * payStatus is a primitive int defaulting to 0, while the similarly named ifPay is an
         * Object that defaults to null, so the two are read and compared in different ways.
         */
        private int payStatus;
        private Object payTime;
        /**
         * addTime is the only long here and is kept as a raw number with no time conversion, while
         * endTime and payTime are left as Object.
         */
        private long addTime;
        private Object endTime;
        private Object remarks;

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
         * Returns the stored reference itself, typed Object, so an amount must be cast or
         * converted before any arithmetic.
         */
        public Object getOrderOriginalPay() {
            return orderOriginalPay;
        }

        public void setOrderOriginalPay(Object orderOriginalPay) {
            this.orderOriginalPay = orderOriginalPay;
        }

        public Object getOrderActualPay() {
            return orderActualPay;
        }

        public void setOrderActualPay(Object orderActualPay) {
            this.orderActualPay = orderActualPay;
        }

        public Object getCouponsId() {
            return couponsId;
        }

        public void setCouponsId(Object couponsId) {
            this.couponsId = couponsId;
        }

        public Object getIfCoupons() {
            return ifCoupons;
        }

        public void setIfCoupons(Object ifCoupons) {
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

        public Object getIfPay() {
            return ifPay;
        }

        public void setIfPay(Object ifPay) {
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

        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public Object getRemarks() {
            return remarks;
        }

        public void setRemarks(Object remarks) {
            this.remarks = remarks;
        }

        /**
         * Wraps the four String fields (orderId, both addresses and userId) in single quotes and
         * prints the rest bare; a null String still appears inside the quotes, so with orderId
         * unset the text begins DataBean{orderId='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "orderId='" + orderId + '\'' +
                    ", endMlat=" + endMlat +
                    ", endPlaceAddress='" + endPlaceAddress + '\'' +
                    ", startPlaceAddress='" + startPlaceAddress + '\'' +
                    ", startMlon=" + startMlon +
                    ", startMlat=" + startMlat +
                    ", endMlon=" + endMlon +
                    ", orderStatus=" + orderStatus +
                    ", orderOriginalPay=" + orderOriginalPay +
                    ", orderActualPay=" + orderActualPay +
                    ", couponsId=" + couponsId +
                    ", ifCoupons=" + ifCoupons +
                    ", userId='" + userId + '\'' +
                    ", couponsMoney=" + couponsMoney +
                    ", systemDueMoney=" + systemDueMoney +
                    ", driverDueMoney=" + driverDueMoney +
                    ", systemActualMoney=" + systemActualMoney +
                    ", driverActualMoney=" + driverActualMoney +
                    ", payType=" + payType +
                    ", ifPay=" + ifPay +
                    ", payStatus=" + payStatus +
                    ", payTime=" + payTime +
                    ", addTime=" + addTime +
                    ", endTime=" + endTime +
                    ", remarks=" + remarks +
                    '}';
        }
    }
}
