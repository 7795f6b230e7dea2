/*
 * Gson fills code, msg and the row list from the reply by exact field name, leaving null for any
 * absent key.
 */
package com.dalvolix.dalvolix.bean;

import java.util.List;

/**
 * Banner pictures, each with an optional link.
 */
public class BannerBean {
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
        private String ALLOCATION;
        private String URLS;

        public String getALLOCATION() {
            return ALLOCATION;
        }

        /**
         * ALLOCATION is the only field with a setter, so it alone can be changed after Gson builds
         * a row.
         */
        public void setALLOCATION(String ALLOCATION) {
            this.ALLOCATION = ALLOCATION;
        }

        public String getURLS() {
            return URLS;
        }
    }
}
