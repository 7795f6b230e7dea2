/*
 * Gson fills the profile by exact field name. Only NAME and PASSWORD have setters, so only those
 * two can be changed on the held copy; changing them here sends nothing to the server.
 */
package com.dalvolix.dalvolix.bean;

/**
 * The user's profile (PersonalCenter). PASSWORD is "1" once the account has a password.
 */
public class UserInfoBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String USERNAME;
        private String NAME;
        private String PASSWORD;

        public String getUSERNAME() {
            return USERNAME;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        /**
         * Text, so test it with "1".equals(...), which also copes with null.
         */
        public String getPASSWORD() {
            return PASSWORD;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }
    }
}
