/*
 * BuyGoodsActivity uses the address only when code is "success", data is non-null and PKID is
 * non-null. It then shows ADDRESS followed directly by RECEIVINGADDRESS, with no separator.
 */
package com.dalvolix.dalvolix.bean;

/**
 * The default receiving address; PKID is null when there is none.
 */
public class DefaultAddressBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String PKID;
        private String ADDRESS;
        private String RECEIVINGADDRESS;

        public String getPKID() {
            return PKID;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public String getRECEIVINGADDRESS() {
            return RECEIVINGADDRESS;
        }
    }
}
