/*
 * Holds the reply for one order's detail: a status code and message plus a single nested DataBean
 * with the order's fields. All values are plain Strings, prices and counts included, and no
 * accessor parses, checks or defaults anything. Each getter returns exactly what its setter
 * stored, so any field never set reads as null, and a missing data object makes getData() null.
 * Callers must handle those nulls and parse numbers themselves.
 */
package com.dalvolix.dalvolix.bean;

public class OrderDetailTKBean {

    /**
     * code is kept as a String rather than a number, so callers compare it as text.
     */
    private String code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One order's detail. Every field is text: ACTUALPRICE, useractualprice, PRODUCTCOUNT and
     * LASTMODIFYTIME all need parsing by the caller, which must also allow for null or non-numeric
     * values.
     */
    public static class DataBean {

        private String title;
        /**
         * Field spellings and case are mixed and carry into the accessor names, so callers use
         * getLASTMODIFYTIME, getRefunds, getORDERNUMEBER and getStorename exactly as spelled.
         */
        private String LASTMODIFYTIME;
        private String ACTUALPRICE;
        private String reject;
        private String Refunds;
        private String PRODUCTCOUNT;
        private String storename;
        private String orderstatus;
        private String PaymentMethod;
        private String useractualprice;
        private String PRODUCTNAME;
        private String PRODUCTPICTURE;
        private String ORDERNUMEBER;
        private String ReasonsRefunds;
        private String storeid;

        public String getReasonsRefunds() {
            return ReasonsRefunds;
        }

        public void setReasonsRefunds(String ReasonsRefunds) {
            this.ReasonsRefunds = ReasonsRefunds;
        }

        public String getACTUALPRICE() {
            return ACTUALPRICE;
        }

        public void setACTUALPRICE(String ACTUALPRICE) {
            this.ACTUALPRICE = ACTUALPRICE;
        }

        public String getUseractualprice() {
            return useractualprice;
        }

        public void setUseractualprice(String useractualprice) {
            this.useractualprice = useractualprice;
        }

        public String getPRODUCTPICTURE() {
            return PRODUCTPICTURE;
        }

        public void setPRODUCTPICTURE(String PRODUCTPICTURE) {
            this.PRODUCTPICTURE = PRODUCTPICTURE;
        }

        public String getPRODUCTNAME() {
            return PRODUCTNAME;
        }

        public void setPRODUCTNAME(String PRODUCTNAME) {
            this.PRODUCTNAME = PRODUCTNAME;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPaymentMethod() {
            return PaymentMethod;
        }

        public void setPaymentMethod(String PaymentMethod) {
            this.PaymentMethod = PaymentMethod;
        }

        /**
         * Unlike OrderListBean.DataBean, this getter has no fallback, so an unset or empty count
         * comes back as null or "" rather than "1".
         */
        public String getPRODUCTCOUNT() {
            return PRODUCTCOUNT;
        }

        public void setPRODUCTCOUNT(String PRODUCTCOUNT) {
            this.PRODUCTCOUNT = PRODUCTCOUNT;
        }

        public String getORDERNUMEBER() {
            return ORDERNUMEBER;
        }

        public void setORDERNUMEBER(String ORDERNUMEBER) {
            this.ORDERNUMEBER = ORDERNUMEBER;
        }

        /**
         * Returns the stored value as is; nothing here links Refunds, ReasonsRefunds, reject or
         * orderstatus to one another.
         */
        public String getRefunds() {
            return Refunds;
        }

        public void setRefunds(String Refunds) {
            this.Refunds = Refunds;
        }

        public String getLASTMODIFYTIME() {
            return LASTMODIFYTIME;
        }

        public void setLASTMODIFYTIME(String LASTMODIFYTIME) {
            this.LASTMODIFYTIME = LASTMODIFYTIME;
        }

        public String getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(String orderstatus) {
            this.orderstatus = orderstatus;
        }

        public String getReject() {
            return reject;
        }

        public void setReject(String reject) {
            this.reject = reject;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }
    }
}
