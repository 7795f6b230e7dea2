/*
 * data is one object, not a list, so getData() returns the order's single goods row, or null when
 * it is absent. Field names, TypeNmae included, must match the reply keys exactly for Gson to fill
 * them, and a renamed field stays null. Both prices are kept as text.
 */
package com.dalvolix.dalvolix.bean;

/**
 * The goods of an order, shown on the after-sale form.
 */
public class ShouHouBean {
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
        private String PRODUCTPICTURE;
        private String PRODUCTNAME;
        private String TypeNmae;
        private String PRODUCTPRICE;
        private String USERACTUALPRICE;

        public String getPRODUCTPICTURE() {
            return PRODUCTPICTURE;
        }

        public String getPRODUCTNAME() {
            return PRODUCTNAME;
        }

        public String getTypeNmae() {
            return TypeNmae;
        }

        public String getPRODUCTPRICE() {
            return PRODUCTPRICE;
        }

        public String getUSERACTUALPRICE() {
            return USERACTUALPRICE;
        }
    }
}
