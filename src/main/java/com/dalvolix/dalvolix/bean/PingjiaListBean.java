/*
 * Each row is one evaluation, filled by exact field name. EVALUATESTARNUMBER arrives as a string,
 * so showing it as a rating needs a parse, such as "4" to 4, which throws on null or non-numeric
 * text.
 */
package com.dalvolix.dalvolix.bean;

import java.util.List;

/**
 * Evaluations of a product or store.
 */
public class PingjiaListBean {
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
        private String NAME;
        private String EVALUATESTARNUMBER;
        private String EVALUATE;
        private String CREATETIME;

        public String getNAME() {
            return NAME;
        }

        public String getEVALUATESTARNUMBER() {
            return EVALUATESTARNUMBER;
        }

        public String getEVALUATE() {
            return EVALUATE;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }
    }
}
