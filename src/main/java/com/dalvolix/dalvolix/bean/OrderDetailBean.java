/*
 * Unlike the list replies, data here is a single object, so getData() yields one order, or null
 * when the reply omits it. Every field is a String taken from the reply key of identical spelling
 * and case.
 */
package com.dalvolix.dalvolix.bean;

/**
 * One order's detail.
 */
public class OrderDetailBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String RECEIVINGADDRESS;
        private String Name;
        private String Phone;
        private String FACEMAP;
        private String PRODUCTPICTURE;
        private String STORENAME;
        private String PRODUCTNAME;
        private String PRODUCTPRICE;
        /**
         * PRODUCTCOUNT is text as well; parse it before using it as a number.
         */
        private String PRODUCTCOUNT;
        private String PRODUCTPRICES;
        /**
         * RedPice and USERACTUALPRICE are separate keys from PRODUCTPRICE and PRODUCTPRICES. This
         * class does no arithmetic among them, so any figure shown is the server's own.
         */
        private String RedPice;
        private String USERACTUALPRICE;
        /**
         * The leading underscore is part of the field name, so Gson fills these three fields only
         * from reply keys that also begin with an underscore. The getters keep it, as in
         * get_ordernumeber.
         */
        private String _ordernumeber;
        private String _createtime;
        private String _LASTMODIFYTIME;
        private String Orderstatus;

        public String getRECEIVINGADDRESS() {
            return RECEIVINGADDRESS;
        }

        public String getName() {
            return Name;
        }

        public String getPhone() {
            return Phone;
        }

        public String getFACEMAP() {
            return FACEMAP;
        }

        public String getPRODUCTPICTURE() {
            return PRODUCTPICTURE;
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

        public String getPRODUCTCOUNT() {
            return PRODUCTCOUNT;
        }

        public String getPRODUCTPRICES() {
            return PRODUCTPRICES;
        }

        public String getRedPice() {
            return RedPice;
        }

        public String getUSERACTUALPRICE() {
            return USERACTUALPRICE;
        }

        public String get_ordernumeber() {
            return _ordernumeber;
        }

        public String get_createtime() {
            return _createtime;
        }

        public String get_LASTMODIFYTIME() {
            return _LASTMODIFYTIME;
        }

        public String getOrderstatus() {
            return Orderstatus;
        }
    }
}
