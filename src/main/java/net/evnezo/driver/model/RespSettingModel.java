/*
 * Gson model of the settings links: code, then data with four address strings, set1 to set4, each
 * null when the reply omits it.
 */
package net.evnezo.driver.model;

/**
 * Reply of settingUrls (copywritingUrl): the addresses of four settings pages.
 */
public class RespSettingModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Read as plain strings; no format is checked here.
         */
        private String set1;
        private String set2;
        private String set3;
        private String set4;

        public String getSet1() {
            return set1;
        }

        public String getSet2() {
            return set2;
        }

        public String getSet3() {
            return set3;
        }

        public String getSet4() {
            return set4;
        }
    }
}
