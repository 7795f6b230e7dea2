/*
 * Rows sit two levels deep, so reading them takes getData().getList(); data or list is null when
 * the reply omits that key. Each row pairs an id with a display name.
 */
package com.dalvolix.dalvolix.bean;

import java.util.List;

/**
 * The specifications a product can be bought in.
 */
public class GuiGeBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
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
