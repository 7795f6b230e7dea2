/*
 * Gson fills the page from the reply by exact field name. total is the only int, so an absent
 * total reads as 0, while absent string fields read as null.
 */
package com.dalvolix.dalvolix.bean;

import java.util.List;

/**
 * A page of store or product rows; total counts all matching rows.
 */
public class HomeDataBean {
    private String code;
    private String msg;
    /**
     * Set against the rows loaded so far, it tells how many remain: after 40 rows of a total of
     * 45, five are left. It is not the size of data.
     */
    private int total;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String PKID;
        private String Bigtype;
        /**
         * STORETYE and Bigtype keep the reply's exact spelling; renaming either field stops Gson
         * from filling it.
         */
        private String STORETYE;
        private String STORENAME;
        private String PRODUCTNAME;
        private String PRODUCTPRICE;
        private String SALES;
        private String DISTANCE;
        /**
         * The star count and every price or sales figure are strings; numeric use needs parsing,
         * which throws on null or non-numeric text.
         */
        private String EVALUATESTARNUMBER;
        private String FACEMAP;
        private String ACTIVITYNAME;
        private String ACTIVITYPRICE;
        private String TIMES;

        public String getPKID() {
            return PKID;
        }

        public String getBigtype() {
            return Bigtype;
        }

        public String getSTORETYE() {
            return STORETYE;
        }

        public String getSTORENAME() {
            return STORENAME;
        }

        public String getPRODUCTNAME() {
            return PRODUCTNAME;
        }

        public String getPRODUCTPRICE() {
            return PRODUCTPRICE;
        }

        public String getSALES() {
            return SALES;
        }

        public String getDISTANCE() {
            return DISTANCE;
        }

        public String getEVALUATESTARNUMBER() {
            return EVALUATESTARNUMBER;
        }

        public String getFACEMAP() {
            return FACEMAP;
        }

        public String getACTIVITYNAME() {
            return ACTIVITYNAME;
        }

        public String getACTIVITYPRICE() {
            return ACTIVITYPRICE;
        }

        public String getTIMES() {
            return TIMES;
        }
    }
}
