/*
 * Each row field takes the reply key of identical spelling and case, so Productname, Dis, Counts
 * and RAMRK must stay as written for Gson to fill them. All values arrive as strings.
 */
package com.dalvolix.dalvolix.bean;

import java.util.List;

/**
 * Product detail; the first row is the product shown.
 */
public class GoodsDetailBean {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the key is absent, and possibly empty, so reading the first row needs a null check
     * and a size check first.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String Productname;
        /**
         * Both prices are strings; comparing or adding them needs Double.parseDouble, which throws
         * on null or non-numeric text, while "12.50" parses to 12.5.
         */
        private String PROMOTIONPRICE;
        private String PRODUCTPRICE;
        private String ISPROMOTION;
        private String STORENAME;
        private String STOREADRESS;
        private String Dis;
        /**
         * Counts and STOCK are strings too; treat them as numbers only after parsing.
         */
        private String Counts;
        private String CUSTOMERTEL;
        private String RAMRK;
        private String PRODUCTPICTURE;
        private String PKID;
        private String STOCK;
        private String STORECOORDINATES;
        private String STORECOORDINATEX;
        private String STORETYPE;
        /**
         * Read from this row's own SKID key; it is separate from Constant.SKID, which the app
         * fills from its saved login.
         */
        private String SKID;

        public String getProductname() {
            return Productname;
        }

        public String getPROMOTIONPRICE() {
            return PROMOTIONPRICE;
        }

        public String getPRODUCTPRICE() {
            return PRODUCTPRICE;
        }

        public String getISPROMOTION() {
            return ISPROMOTION;
        }

        public String getSTORENAME() {
            return STORENAME;
        }

        public String getSTOREADRESS() {
            return STOREADRESS;
        }

        public String getDis() {
            return Dis;
        }

        public String getCounts() {
            return Counts;
        }

        public String getCUSTOMERTEL() {
            return CUSTOMERTEL;
        }

        public String getRAMRK() {
            return RAMRK;
        }

        public String getPRODUCTPICTURE() {
            return PRODUCTPICTURE;
        }

        public String getPKID() {
            return PKID;
        }

        public String getSTOCK() {
            return STOCK;
        }

        public String getSTORECOORDINATES() {
            return STORECOORDINATES;
        }

        public String getSTORECOORDINATEX() {
            return STORECOORDINATEX;
        }

        public String getSTORETYPE() {
            return STORETYPE;
        }

        public String getSKID() {
            return SKID;
        }
    }
}
