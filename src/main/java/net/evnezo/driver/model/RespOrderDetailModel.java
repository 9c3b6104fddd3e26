/*
 * Gson model of one order's details: data.userInfo carries the passenger's real name, and
 * data.orderInfo carries the addresses, the end time and the fare.
 */
package net.evnezo.driver.model;

/**
 * Reply of orderDetails: the passenger and the order. endTime is in epoch milliseconds and
 * orderOriginalPay in fen.
 */
public class RespOrderDetailModel {

    private int code;
    /**
     * Gson leaves data, userInfo and orderInfo null when the reply omits them, so readers check
     * each level before going down.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserInfoBean userInfo;
        private OrderInfoBean orderInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public static class UserInfoBean {

            private String realName;

            public String getRealName() {
                return realName;
            }
        }

        public static class OrderInfoBean {

            private String startPlaceAddress;
            private String endPlaceAddress;
            private long endTime;
            /**
             * For a 2.5 km order the detail screen shows 16.25元, which is 1625 here. As a double
             * it has to be cast or rounded before it goes to int fen helpers such as
             * NumUtils.changeF2Y.
             */
            private double orderOriginalPay;

            public String getStartPlaceAddress() {
                return startPlaceAddress;
            }

            public String getEndPlaceAddress() {
                return endPlaceAddress;
            }

            public long getEndTime() {
                return endTime;
            }

            public double getOrderOriginalPay() {
                return orderOriginalPay;
            }
        }
    }
}
