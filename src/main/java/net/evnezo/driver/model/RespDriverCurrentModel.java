/*
 * Nests order and user records under a code and msg envelope: the outer object's data holds a
 * DataBean, which holds one OrderBean and one UserBean. A reader walks getData(), then getOrder()
 * or getUser(), and each step may return null because no field is set at construction, so every
 * hop needs a null check. All four classes implement Serializable, and the three inner ones are
 * static nested, so the whole tree can be written by Java object serialization without hidden
 * outer-instance references. Every method only reads or writes one field; nothing here validates
 * or derives values.
 */
package net.evnezo.driver.model;

import java.io.Serializable;

public class RespDriverCurrentModel implements Serializable {

    /**
     * code defaults to 0 before setCode runs, while msg and data default to null.
     */
    private int code;
    private String msg;
    /**
     * A single DataBean rather than a list, unlike ReqOrderListModel, so each instance carries at
     * most one order and one user.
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

    /**
     * Replaces the whole DataBean reference; the old order and user are dropped from this object,
     * not merged.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a RespDriverCurrentModel instance. No
     * serialVersionUID is declared here or in the nested classes, so the JVM derives one per class
     * from its structure, and any field change makes earlier serialized bytes fail to load.
     */
    public static class DataBean implements  Serializable{

        /**
         * order and user are separate references, and nothing checks that the order's userId
         * matches the user's id.
         */
        private OrderBean order;
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * Order record whose money, coupon, pay and address fields are mostly typed Object, so
         * each may carry any runtime type or null, and a reader must test with instanceof before
         * casting.
         */
        public static class OrderBean implements Serializable{

            private int orderStatus;
            /**
             * orderOriginalPay and orderActualPay are int here, unlike the double fields of the
             * same names in ReqOrderListModel.DataBean, so a fractional amount cannot be kept:
             * copying 12.5 from there needs an explicit cast, which truncates it to 12.
             */
            private int orderOriginalPay;
            private String orderId;
            private Object systemActualMoney;
            private int payStatus;
            private Object payTime;
            private Object driverActualMoney;
            /**
             * startPlaceAddress and endPlaceAddress are Object here but String in
             * ReqOrderListModel.DataBean, so getStartPlaceAddress needs a cast or toString before
             * it can be used as text.
             */
            private Object startPlaceAddress;
            private double startMlon;
            private long endTime;
            private double endMlon;
            private Object couponsId;
            private Object couponsMoney;
            private double startMlat;
            /**
             * actualKilometre is also Object, so a number stored here keeps whatever wrapper type
             * the setter received, such as Integer or Double.
             */
            private Object actualKilometre;
            private Object remarks;
            /**
             * jiesuanStatus, like orderStatus and payStatus, is an int with no range check and 0
             * as its unset value.
             */
            private int jiesuanStatus;
            private Object endPlaceAddress;
            private Object driverDueMoney;
            /**
             * addTime and endTime are long, while driverTime and payTime stay Object, so the time
             * values do not share one type.
             */
            private long addTime;
            private Object systemDueMoney;
            private Object payType;
            private Object driverTime;
            private int ifCoupons;
            private String userId;
            private int orderActualPay;
            /**
             * The start and end double pairs default to 0.0 until set, so a reader cannot tell an
             * unset point from one stored as 0.0.
             */
            private double endMlat;
            private String driverId;


            public int getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public int getOrderOriginalPay() {
                return orderOriginalPay;
            }

            public void setOrderOriginalPay(int orderOriginalPay) {
                this.orderOriginalPay = orderOriginalPay;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            /**
             * Money values such as this one come back as Object; reading a number from one needs a
             * check like instanceof Number followed by doubleValue().
             */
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

            public Object getStartPlaceAddress() {
                return startPlaceAddress;
            }

            public void setStartPlaceAddress(Object startPlaceAddress) {
                this.startPlaceAddress = startPlaceAddress;
            }

            public double getStartMlon() {
                return startMlon;
            }

            public void setStartMlon(double startMlon) {
                this.startMlon = startMlon;
            }



            public double getEndMlon() {
                return endMlon;
            }

            public void setEndMlon(double endMlon) {
                this.endMlon = endMlon;
            }

            /**
             * couponsId and couponsMoney are both Object, while ifCoupons is an int, and nothing
             * here ties ifCoupons to whether a coupon id is present.
             */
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

            public int getJiesuanStatus() {
                return jiesuanStatus;
            }

            public void setJiesuanStatus(int jiesuanStatus) {
                this.jiesuanStatus = jiesuanStatus;
            }

            public Object getEndPlaceAddress() {
                return endPlaceAddress;
            }

            public void setEndPlaceAddress(Object endPlaceAddress) {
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

            public int getOrderActualPay() {
                return orderActualPay;
            }

            public void setOrderActualPay(int orderActualPay) {
                this.orderActualPay = orderActualPay;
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

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public Object getActualKilometre() {
                return actualKilometre;
            }

            public void setActualKilometre(Object actualKilometre) {
                this.actualKilometre = actualKilometre;
            }
        }

        /**
         * User record for one person. Only telephone, id and username are String; addTime,
         * lastLandTime and lastTime are long; authentication and userType are int; every other
         * field is Object.
         */
        public static class UserBean implements Serializable {

            private Object headPortrait;
            private Object professionType;
            private Object realName;
            private Object introducer;
            private Object address;
            private String telephone;
            private Object sex;
            private Object city;
            private Object password;
            /**
             * age is Object, so a numeric age arrives as whatever wrapper type was set, and
             * sorting or comparing ages needs a cast first.
             */
            private Object age;
            private Object county;
            private Object province;
            private long addTime;
            private Object street;
            private Object idNumber;
            /**
             * id is a String, as are OrderBean's userId and driverId, so matching them against
             * this id needs equals, not ==.
             */
            private String id;
            /**
             * authentication and userType are int flags defaulting to 0, and no code here maps
             * their values to meanings.
             */
            private int authentication;
            private Object profession;
            private int userType;
            private String username;
            /**
             * lastLandTime and lastTime are long like addTime, so large values fit without int
             * overflow.
             */
            private long lastLandTime;
            private long lastTime;

            /**
             * Returns whatever object setHeadPortrait stored, or null; no conversion to a String
             * or an image happens here.
             */
            public Object getHeadPortrait() {
                return headPortrait;
            }

            public void setHeadPortrait(Object headPortrait) {
                this.headPortrait = headPortrait;
            }

            public Object getProfessionType() {
                return professionType;
            }

            public void setProfessionType(Object professionType) {
                this.professionType = professionType;
            }

            /**
             * realName, like the other Object name and place fields, may hold a String or any
             * other type. A reader needs a cast or String.valueOf, and String.valueOf turns null
             * into the text "null".
             */
            public Object getRealName() {
                return realName;
            }

            public void setRealName(Object realName) {
                this.realName = realName;
            }

            public Object getIntroducer() {
                return introducer;
            }

            public void setIntroducer(Object introducer) {
                this.introducer = introducer;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public String getTelephone() {
                return telephone;
            }

            /**
             * Stores the string as given: no format or length is checked, and null is accepted.
             */
            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public Object getSex() {
                return sex;
            }

            public void setSex(Object sex) {
                this.sex = sex;
            }

            public Object getCity() {
                return city;
            }

            public void setCity(Object city) {
                this.city = city;
            }

            public Object getPassword() {
                return password;
            }

            public void setPassword(Object password) {
                this.password = password;
            }

            public Object getAge() {
                return age;
            }

            public void setAge(Object age) {
                this.age = age;
            }

            public Object getCounty() {
                return county;
            }

            public void setCounty(Object county) {
                this.county = county;
            }

            public Object getProvince() {
                return province;
            }

            public void setProvince(Object province) {
                this.province = province;
            }

            public long getAddTime() {
                return addTime;
            }

            public void setAddTime(long addTime) {
                this.addTime = addTime;
            }

            public Object getStreet() {
                return street;
            }

            public void setStreet(Object street) {
                this.street = street;
            }

            public Object getIdNumber() {
                return idNumber;
            }

            public void setIdNumber(Object idNumber) {
                this.idNumber = idNumber;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getAuthentication() {
                return authentication;
            }

            public void setAuthentication(int authentication) {
                this.authentication = authentication;
            }

            public Object getProfession() {
                return profession;
            }

            public void setProfession(Object profession) {
                this.profession = profession;
            }

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public long getLastLandTime() {
                return lastLandTime;
            }

            public void setLastLandTime(long lastLandTime) {
                this.lastLandTime = lastLandTime;
            }

            public long getLastTime() {
                return lastTime;
            }

            public void setLastTime(long lastTime) {
                this.lastTime = lastTime;
            }
        }

    }
}
