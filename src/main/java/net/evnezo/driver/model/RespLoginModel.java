/*
 * Gson model shared by the login-type replies: code and msg at the top, then data with the session
 * token, whether a password is set, and the driver's users record. The token and users.id become
 * the token and userId query parameters of the driver requests, and users.id also ends the
 * driver's WebSocket path.
 */
package net.evnezo.driver.model;

import java.util.List;

/**
 * Reply of login, loginByPassword, setPassword and updatePassword. The whole object is stored as
 * JSON under the SharedPreferences key "user" and read back with Gson, so only plain fields are
 * kept here.
 */
public class RespLoginModel {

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

        private String token;
        private boolean hasPassword;
        private UsersBean users;

        public String getToken() {
            return token;
        }

        public boolean getHasPassword() {
            return hasPassword;
        }

        /**
         * The setters change only this object; the copy stored under "user" changes only when the
         * object is serialized and put back.
         */
        public void setHasPassword(boolean hasPassword) {
            this.hasPassword = hasPassword;
        }

        public UsersBean getUsers() {
            return users;
        }

        public static class UsersBean {

            private String id;
            private String username;
            private String telephone;
            private String realName;
            /**
             * Null when the JSON has no authenticPicture array, since Gson leaves absent fields at
             * their defaults.
             */
            private List<String> authenticPicture;

            public String getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getRealName() {
                return realName;
            }

            public List<String> getAuthenticPicture() {
                return authenticPicture;
            }

            public void setAuthenticPicture(List<String> authenticPicture) {
                this.authenticPicture = authenticPicture;
            }
        }
    }
}
