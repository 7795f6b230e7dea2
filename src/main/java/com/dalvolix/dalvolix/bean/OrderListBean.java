/*
 * Holds a paged order-list reply: code and message, an int total, and a list of DataBean rows with
 * one row per order. The list and total are set separately, so nothing here keeps total equal to
 * the number of rows held. Every row field is a raw String. Only getPRODUCTCOUNT alters what it
 * returns, filling in "1" when the stored count is null or empty; every other accessor passes its
 * value through unchanged.
 */
package com.dalvolix.dalvolix.bean;

import android.text.TextUtils;

import java.util.List;

public class OrderListBean {

    private String code;
    private String msg;
    /**
     * Kept apart from data and never derived from it: a reply can carry total 25 with only 10 rows
     * in data, and the bean accepts that.
     */
    private int total;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this bean; null if never set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order row in the list. Prices and counts are Strings and need parsing by callers.
     */
    public static class DataBean {

        private String ORDERNUMEBER;
        private String ORDERTYPE;
        private String PKID;
        private String STORENAME;
        private String FACEMAP;
        private String PRODUCTPICTURE;
        private String PRODUCTPRICE;
        private String PRODUCTNAME;
        private String PRODUCTCOUNT;
        private String USERACTUALPRICE;

        /**
         * These SSTOREID accessors come before the field they use; Java allows fields anywhere in
         * the class body, so the order has no effect.
         */
        public String getSSTOREID() {
            return SSTOREID;
        }

        public void setSSTOREID(String SSTOREID) {
            this.SSTOREID = SSTOREID;
        }

        private String orderstatus;
        private String KKID;
        private String SSTOREID;

        public String getKKID() {
            return KKID;
        }

        public void setKKID(String KKID) {
            this.KKID = KKID;
        }

        public String getORDERNUMEBER() {
            return ORDERNUMEBER;
        }

        public void setORDERNUMEBER(String ORDERNUMEBER) {
            this.ORDERNUMEBER = ORDERNUMEBER;
        }

        public String getORDERTYPE() {
            return ORDERTYPE;
        }

        public void setORDERTYPE(String ORDERTYPE) {
            this.ORDERTYPE = ORDERTYPE;
        }

        public String getPKID() {
            return PKID;
        }

        public void setPKID(String PKID) {
            this.PKID = PKID;
        }

        public String getSTORENAME() {
            return STORENAME;
        }

        public void setSTORENAME(String STORENAME) {
            this.STORENAME = STORENAME;
        }

        public String getFACEMAP() {
            return FACEMAP;
        }

        public void setFACEMAP(String FACEMAP) {
            this.FACEMAP = FACEMAP;
        }

        public String getPRODUCTPICTURE() {
            return PRODUCTPICTURE;
        }

        public void setPRODUCTPICTURE(String PRODUCTPICTURE) {
            this.PRODUCTPICTURE = PRODUCTPICTURE;
        }

        public String getPRODUCTPRICE() {
            return PRODUCTPRICE;
        }

        public void setPRODUCTPRICE(String PRODUCTPRICE) {
            this.PRODUCTPRICE = PRODUCTPRICE;
        }

        public String getPRODUCTNAME() {
            return PRODUCTNAME;
        }

        public void setPRODUCTNAME(String PRODUCTNAME) {
            this.PRODUCTNAME = PRODUCTNAME;
        }

        /**
         * TextUtils.isEmpty is true for null or a zero-length string, so both read back as "1". A
         * value of "0" is not empty and is returned as "0", and "  " is returned unchanged. The
         * setter still stores the raw value, so the field itself may hold null while this getter
         * reports "1".
         */
        public String getPRODUCTCOUNT() {
            if (TextUtils.isEmpty(PRODUCTCOUNT)) return "1";
            return PRODUCTCOUNT;
        }

        public void setPRODUCTCOUNT(String PRODUCTCOUNT) {
            this.PRODUCTCOUNT = PRODUCTCOUNT;
        }

        /**
         * No fallback here: an unset price reads as null.
         */
        public String getUSERACTUALPRICE() {
            return USERACTUALPRICE;
        }

        public void setUSERACTUALPRICE(String USERACTUALPRICE) {
            this.USERACTUALPRICE = USERACTUALPRICE;
        }

        public String getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(String orderstatus) {
            this.orderstatus = orderstatus;
        }
    }
}
