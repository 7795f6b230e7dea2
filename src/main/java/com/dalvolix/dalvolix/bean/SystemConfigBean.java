/*
 * The setting is reached through getData().getRegistProtocolUrl(); data is null when the reply
 * omits it, so check it first.
 */
package com.dalvolix.dalvolix.bean;

/**
 * System settings (GetSystemConfig).
 */
public class SystemConfigBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String RegistProtocolUrl;

        public String getRegistProtocolUrl() {
            return RegistProtocolUrl;
        }
    }
}
