/*
 * Holds one store's goods-page reply: code, message, a total, and a single DataBean. That DataBean
 * splits into ModelsBean, for store-level details with its list of PromotionBean entries, and
 * BusinessHomeList, the goods shown. Callers reach these by chaining
 * getData().getModels().getPromotion() or getData().getBusinessHomeList(). Any link in that chain
 * can be null because nothing here creates the nested objects. All values are Strings, and
 * getSALES is the only accessor that substitutes a value, "0" for a null or empty count.
 */
package com.dalvolix.dalvolix.bean;

import android.text.TextUtils;

import java.util.List;

public class ShopGoodsListBean {

    private String code;
    private String msg;
    /**
     * Unlike OrderListBean, data here is a single object, not a list; nothing ties total to the
     * size of BusinessHomeList.
     */
    private int total;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the store block and the goods list. Each is set on its own and either may be null, so
     * callers must check both before use.
     */
    public static class DataBean {

        private ModelsBean models;
        /**
         * The capitalised field name carries into the accessor, getBusinessHomeList.
         */
        private List<BusinessHomeListBean> BusinessHomeList;

        public ModelsBean getModels() {
            return models;
        }

        public void setModels(ModelsBean models) {
            this.models = models;
        }

        public List<BusinessHomeListBean> getBusinessHomeList() {
            return BusinessHomeList;
        }

        public void setBusinessHomeList(List<BusinessHomeListBean> BusinessHomeList) {
            this.BusinessHomeList = BusinessHomeList;
        }

        /**
         * Store-level details: all plain Strings returned as stored, plus the Promotion list.
         */
        public static class ModelsBean {

            private String FACEMAP;
            private String RAMRK;
            private String STOREADRESS;
            private String CUSTOMERTEL;
            private String storename;
            private String NOTICE;
            /**
             * Returned without copying, and null if never set; an empty list and a null list are
             * not told apart here.
             */
            private List<PromotionBean> Promotion;

            public String getNOTICE() {
                return NOTICE;
            }

            public void setNOTICE(String NOTICE) {
                this.NOTICE = NOTICE;
            }

            public String getRAMRK() {
                return RAMRK;
            }

            public void setRAMRK(String RAMRK) {
                this.RAMRK = RAMRK;
            }

            public String getStorename() {
                return storename;
            }

            public void setStorename(String storename) {
                this.storename = storename;
            }

            public String getFACEMAP() {
                return FACEMAP;
            }

            public void setFACEMAP(String FACEMAP) {
                this.FACEMAP = FACEMAP;
            }

            public String getSTOREADRESS() {
                return STOREADRESS;
            }

            public void setSTOREADRESS(String STOREADRESS) {
                this.STOREADRESS = STOREADRESS;
            }

            public String getCUSTOMERTEL() {
                return CUSTOMERTEL;
            }

            public void setCUSTOMERTEL(String CUSTOMERTEL) {
                this.CUSTOMERTEL = CUSTOMERTEL;
            }

            public List<PromotionBean> getPromotion() {
                return Promotion;
            }

            public void setPromotion(List<PromotionBean> Promotion) {
                this.Promotion = Promotion;
            }

            /**
             * One promotion entry holding two amounts as text. Nothing checks that they are
             * numeric or that one is set whenever the other is.
             */
            public static class PromotionBean {
                private String DISCOUNTAMOUNT;
                private String SUBTRACTIONAMOUNT;

                public String getSUBTRACTIONAMOUNT() {
                    return SUBTRACTIONAMOUNT;
                }

                public void setSUBTRACTIONAMOUNT(String SUBTRACTIONAMOUNT) {
                    this.SUBTRACTIONAMOUNT = SUBTRACTIONAMOUNT;
                }

                public String getDISCOUNTAMOUNT() {
                    return DISCOUNTAMOUNT;
                }

                public void setDISCOUNTAMOUNT(String DISCOUNTAMOUNT) {
                    this.DISCOUNTAMOUNT = DISCOUNTAMOUNT;
                }
            }
        }

        /**
         * One goods item. PRODUCTPRICE and PROMOTIONPRICE are both held as text, and nothing here
         * picks between them based on ISPROMOTION; that choice is left to whoever reads the item.
         */
        public static class BusinessHomeListBean {

            private String ISPROMOTION;
            private String PKID;
            private String PRODUCT;
            private String PRODUCTNAME;
            private String PRODUCTPICTURE;
            private String PRODUCTPRICE;
            private String PROMOTIONPRICE;
            private String SALES;
            private String SRELEASEIDSELF;

            public String getPKID() {
                return PKID;
            }

            public void setPKID(String PKID) {
                this.PKID = PKID;
            }

            public String getSRELEASEIDSELF() {
                return SRELEASEIDSELF;
            }

            public void setSRELEASEIDSELF(String SRELEASEIDSELF) {
                this.SRELEASEIDSELF = SRELEASEIDSELF;
            }

            public String getISPROMOTION() {
                return ISPROMOTION;
            }

            public void setISPROMOTION(String ISPROMOTION) {
                this.ISPROMOTION = ISPROMOTION;
            }

            public String getPROMOTIONPRICE() {
                return PROMOTIONPRICE;
            }

            public void setPROMOTIONPRICE(String PROMOTIONPRICE) {
                this.PROMOTIONPRICE = PROMOTIONPRICE;
            }

            public String getPRODUCTPRICE() {
                return PRODUCTPRICE;
            }

            public void setPRODUCTPRICE(String PRODUCTPRICE) {
                this.PRODUCTPRICE = PRODUCTPRICE;
            }

            public String getPRODUCTNAME() {
                return PRODUCTNAME;
            }

            public void setPRODUCTNAME(String PRODUCTNAME) {
                this.PRODUCTNAME = PRODUCTNAME;
            }

            public String getPRODUCT() {
                return PRODUCT;
            }

            public void setPRODUCT(String PRODUCT) {
                this.PRODUCT = PRODUCT;
            }

            public String getPRODUCTPICTURE() {
                return PRODUCTPICTURE;
            }

            public void setPRODUCTPICTURE(String PRODUCTPICTURE) {
                this.PRODUCTPICTURE = PRODUCTPICTURE;
            }

            /**
             * A null or empty SALES reads as "0", so an item sent without a sales count shows "0",
             * while "12" comes back as "12". The setter keeps the raw value, so the field itself
             * may still be null.
             */
            public String getSALES() {
                if (TextUtils.isEmpty(SALES)) return "0";
                return SALES;
            }

            public void setSALES(String SALES) {
                this.SALES = SALES;
            }
        }
    }
}
