package com.dalvolix.dalvolix.bean;

/**
 * Reply to GetHomepageMen: only code and msg are read.
 */
public class HomeTypeBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
