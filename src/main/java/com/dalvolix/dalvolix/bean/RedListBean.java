/*
 * Gson fills each packet by exact field name. SINGLEPACKETAMOUNT is text, so using it as money
 * needs a numeric parse, in the way BuyGoodsActivity turns the redmoney it gets back, such as
 * "5.00", into 5.0.
 */
package com.dalvolix.dalvolix.bean;

import java.util.List;

/**
 * The user's red packets.
 */
public class RedListBean {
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
        private String PKID;
        private String SINGLEPACKETAMOUNT;
        private String REDPACKETSNAME;

        public String getPKID() {
            return PKID;
        }

        public String getSINGLEPACKETAMOUNT() {
            return SINGLEPACKETAMOUNT;
        }

        public String getREDPACKETSNAME() {
            return REDPACKETSNAME;
        }
    }
}
