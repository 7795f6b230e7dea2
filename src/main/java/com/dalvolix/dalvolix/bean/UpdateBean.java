/*
 * IsUpdate is text, so compare it with equals against "0", "1" or "2"; null, or any other value,
 * matches none of them. Version and Url are likewise kept as the reply's text.
 */
package com.dalvolix.dalvolix.bean;

/**
 * Version check reply: IsUpdate is "0" (none), "1" (optional) or "2" (forced).
 */
public class UpdateBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String IsUpdate;
        private String Title;
        private String Message;
        private String Version;
        private String Url;

        public String getIsUpdate() {
            return IsUpdate;
        }

        public String getTitle() {
            return Title;
        }

        public String getMessage() {
            return Message;
        }

        public String getVersion() {
            return Version;
        }

        public String getUrl() {
            return Url;
        }
    }
}
