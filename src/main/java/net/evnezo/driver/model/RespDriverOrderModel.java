/*
 * Holds a taken order's reply: code and msg at the top, then data with the order's id, its start
 * and end coordinates, and the passenger's name and telephone. Only getters are declared, so no
 * field can be set through this class's methods.
 */
package net.evnezo.driver.model;

/**
 * Reply of handleOrder (deliverOrder): the order taken and the passenger.
 */
public class RespDriverOrderModel {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private OrderInfoBean orderInfo;
        private UserBean user;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public UserBean getUser() {
            return user;
        }

        public static class OrderInfoBean {

            private String orderId;
            /**
             * Start point as latitude then longitude; the end pair below keeps the same order.
             */
            private double startMlat;
            private double startMlon;
            private double endMlat;
            private double endMlon;

            public String getOrderId() {
                return orderId;
            }

            public double getStartMlat() {
                return startMlat;
            }

            public double getStartMlon() {
                return startMlon;
            }

            public double getEndMlat() {
                return endMlat;
            }

            public double getEndMlon() {
                return endMlon;
            }
        }

        public static class UserBean {

            private String username;
            /**
             * The passenger's telephone, kept as a string.
             */
            private String telephone;

            public String getUsername() {
                return username;
            }

            public String getTelephone() {
                return telephone;
            }
        }
    }
}
