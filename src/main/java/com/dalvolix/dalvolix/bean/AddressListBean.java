/*
 * Gson fills each field from the reply key with exactly the same name, so the upper-case names
 * must match the keys; a missing key leaves null. BuyGoodsActivity takes a row's PKID as the
 * order's address id. It shows USERNAME, TELEPHONE, then ADDRESS joined straight to
 * RECEIVINGADDRESS.
 */
package com.dalvolix.dalvolix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's receiving addresses. Rows are Serializable so they can travel in an Intent.
 */
public class AddressListBean {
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

    /**
     * Serializable so that a chosen row can come back through an Intent extra, which
     * BuyGoodsActivity reads under the key addressBean; every field is a String.
     */
    public static class DataBean implements Serializable {
        private String PKID;
        private String ADDRESS;
        private String STORECOORDINATES;
        private String STORECOORDINATEX;
        private String RECEIVINGADDRESS;
        private String TELEPHONE;
        private String USERNAME;
        private String DEFAULTADDRESS;

        public String getPKID() {
            return PKID;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public String getSTORECOORDINATES() {
            return STORECOORDINATES;
        }

        public String getSTORECOORDINATEX() {
            return STORECOORDINATEX;
        }

        public String getRECEIVINGADDRESS() {
            return RECEIVINGADDRESS;
        }

        public String getTELEPHONE() {
            return TELEPHONE;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public String getDEFAULTADDRESS() {
            return DEFAULTADDRESS;
        }
    }
}
