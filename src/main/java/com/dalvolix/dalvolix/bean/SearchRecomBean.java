/*
 * Both lists share TitleBean, whose only field is SEARCHTITLE, so recommended terms and history
 * rows have the same shape. data, or either list, is null when the reply omits that key, so check
 * before iterating.
 */
package com.dalvolix.dalvolix.bean;

import java.util.List;

/**
 * Recommended search terms and the search history.
 */
public class SearchRecomBean {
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
        private List<TitleBean> Recommendedlists;
        private List<TitleBean> HistoricalSearch;

        public List<TitleBean> getRecommendedlists() {
            return Recommendedlists;
        }

        public List<TitleBean> getHistoricalSearch() {
            return HistoricalSearch;
        }

        public static class TitleBean {
            private String SEARCHTITLE;

            public String getSEARCHTITLE() {
                return SEARCHTITLE;
            }
        }
    }
}
