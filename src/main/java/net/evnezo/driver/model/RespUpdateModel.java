package net.evnezo.driver.model;

/**
 * Reply of updateVersion. version is null when there is nothing newer; if_force marks an update
 * that can't be skipped.
 */
public class RespUpdateModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean if_force;
        private VersionBean version;

        public boolean isIf_force() {
            return if_force;
        }

        public VersionBean getVersion() {
            return version;
        }

        public static class VersionBean {

            private String describe;
            private String url;

            public String getDescribe() {
                return describe;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
