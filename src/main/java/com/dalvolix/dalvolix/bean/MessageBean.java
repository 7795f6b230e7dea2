/*
 * Gson fills the list by exact field name, leaving data null when the reply has no such key.
 * CREATETIME is kept as the reply's text; nothing here parses it into a date.
 */
package com.dalvolix.dalvolix.bean;

import java.util.List;

/**
 * The user's messages.
 */
public class MessageBean {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String PKID;
        private String TITLE;
        private String CONTENT;
        private String CREATETIME;

        public String getPKID() {
            return PKID;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }
    }
}
