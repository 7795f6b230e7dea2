package com.dalvolix.dalvolix.bean;

/**
 * Reply to OnLogin: data is the user id (SKID).
 */
public class LoginBean {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
