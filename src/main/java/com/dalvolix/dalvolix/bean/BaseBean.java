package com.dalvolix.dalvolix.bean;

/**
 * Reply with code, msg and a data value that callers only read through toString().
 */
public class BaseBean {
    private String code;
    private String msg;
    private Object data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
