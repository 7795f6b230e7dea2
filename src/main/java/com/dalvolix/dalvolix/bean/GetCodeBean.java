package com.dalvolix.dalvolix.bean;

/**
 * Reply to an SMS code request: only code and msg are read.
 */
public class GetCodeBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
