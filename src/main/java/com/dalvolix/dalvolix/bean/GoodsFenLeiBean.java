/*
 * data is one object holding two lists, so rows are reached through getData().getLeftDDList() or
 * getRightDDList(). data, or either list, is null when the reply omits it.
 */
package com.dalvolix.dalvolix.bean;

import java.util.List;

/**
 * The two filter lists of a goods category: brands on the left, accessories on the right.
 */
public class GoodsFenLeiBean {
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
        private List<LeftDDListBean> LeftDDList;
        private List<RightDDListBean> RightDDList;

        public List<LeftDDListBean> getLeftDDList() {
            return LeftDDList;
        }

        public List<RightDDListBean> getRightDDList() {
            return RightDDList;
        }

        public static class LeftDDListBean {
            private String PKID;
            private String NAME;

            public String getPKID() {
                return PKID;
            }

            public String getNAME() {
                return NAME;
            }
        }

        /**
         * Has the same PKID and NAME fields as LeftDDListBean but is a separate type, so a list of
         * one can't be passed where the other is wanted.
         */
        public static class RightDDListBean {
            private String PKID;
            private String NAME;

            public String getPKID() {
                return PKID;
            }

            public String getNAME() {
                return NAME;
            }
        }
    }
}
