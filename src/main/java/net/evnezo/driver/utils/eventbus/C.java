/*
 * Groups integer event codes in one nested holder class, with values running consecutively from
 * 1001 to 1004.
 */
package net.evnezo.driver.utils.eventbus;

public final class C {

    public static final class EventCode {
        public final static int OrderToLocation = 1001;//跳转接单地址
        public final static int OrderToPayment = 1002;//跳转支付页面
        public final static int OrderToTaking = 1003;//跳转接乘客地址
        public final static int OrderCancel = 1004;//订单取消
    }

}
