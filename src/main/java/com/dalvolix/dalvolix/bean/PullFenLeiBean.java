/*
 * One bean serves several pickers: each row carries an id and a label. Bigtype is filled only
 * where the reply has that key and stays null otherwise.
 */
package com.dalvolix.dalvolix.bean;

import java.util.List;

/**
 * Dropdown or picker entries: id, label and, for demand categories, the big type.
 */
public class PullFenLeiBean {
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
        private String STORETYPE;
        private String Bigtype;

        public String getPKID() {
            return PKID;
        }

        /**
         * PKID and STORETYPE have setters but Bigtype does not, so only those two can be set on a
         * row built or changed outside Gson.
         */
        public void setPKID(String PKID) {
            this.PKID = PKID;
        }

        public String getSTORETYPE() {
            return STORETYPE;
        }

        public void setSTORETYPE(String STORETYPE) {
            this.STORETYPE = STORETYPE;
        }

        public String getBigtype() {
            return Bigtype;
        }
    }
}
