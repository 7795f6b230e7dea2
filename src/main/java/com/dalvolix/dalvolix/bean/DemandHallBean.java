/*
 * Gson fills each row field from the reply key of exactly the same spelling and case, so Note,
 * Title and Ordernumeber must match the keys as written.
 */
package com.dalvolix.dalvolix.bean;

import java.util.List;

/**
 * Published demands, the user's own or the hall's.
 */
public class DemandHallBean {
    private String code;
    private String msg;
    /**
     * Null when the reply has no data key, so check it before iterating.
     */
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
        private String Note;
        private String Uploadimageurl;
        /**
         * DISTANCE and ACTUALPRICE arrive as strings, like every other field here; arithmetic on
         * them needs a parse, which throws on null or non-numeric text.
         */
        private String DISTANCE;
        private String ACTUALPRICE;
        private String Orderstatus;
        private String Ordertype;
        private String Title;
        private String Ordernumeber;

        public String getNote() {
            return Note;
        }

        public String getUploadimageurl() {
            return Uploadimageurl;
        }

        public String getDISTANCE() {
            return DISTANCE;
        }

        public String getACTUALPRICE() {
            return ACTUALPRICE;
        }

        public String getOrderstatus() {
            return Orderstatus;
        }

        public String getOrdertype() {
            return Ordertype;
        }

        public String getTitle() {
            return Title;
        }

        public String getOrdernumeber() {
            return Ordernumeber;
        }
    }
}
