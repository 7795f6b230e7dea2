package com.dalvolix.dalvolix.bean;

/**
 * Reply to GetToken: data is the chat token.
 */
public class GetTokenBean {
    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
