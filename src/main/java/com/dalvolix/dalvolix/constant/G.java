/*
 * Holds the fixed strings used to talk to the backend: a service endpoint, two image base
 * addresses, a page address, and two nested groups of request names. Callers pair one name from F
 * with one from Host when posting. The address screens do this with calls such as
 * postData(G.F.Login, G.Host.InsertReceivingAddress, map, callback). Every value in F and Host is
 * spelled exactly like its own field, so the field name as written is the text that gets sent, and
 * editing a value changes the request itself.
 */
package com.dalvolix.dalvolix.constant;

/**
 * Global Constant
 * 常量
 */
public final class G {



    /**
     * A compile-time constant: Java inlines static final Strings into each class that reads them,
     * so after changing this value every user must be recompiled, not only this class.
     */
    public static final String BASE_URL = "http://203.0.113.10/PublishService.asmx";         //接口

    /**
     * IMAGE_URL and IMAGE_URL_SHORP hold the same value, so code using either gets the same base;
     * changing only one makes them diverge.
     */
    public static final String IMAGE_URL = "http://a.shop.example";
    public static final String IMAGE_URL_SHORP = "http://a.shop.example";

    public static final String ALI_URL="http://www.shop.example/pay.aspx";


    /**
     * function
     */
    public static final class F {

        /**
         * Passed as the first argument of InternetAction.postData. The address screens use Login
         * for insert, update, list and delete, and Load for setting the default address. These are
         * plain Strings, so the compiler does not check which F value goes with which Host value.
         */
        public static final String Login = "Login";
        public static final String StoreBackstage = "StoreBackstage";
        public static final String OrderService = "OrderService";
        public static final String CommonService = "CommonService";
        public static final String Load = "Load";

    }

    /**
     * filed
     */
    public static final class Host {

        /**
         * Passed as the second argument of postData, naming the operation within the group picked
         * from F. For example, the address list sends F.Login with ReceivingAddress and an SKID,
         * while setting a default sends F.Load with Default and an AddressID. Nothing ties a Host
         * name to one F group, so the correct pairing lives only at the call sites.
         */
        public static final String GetVervion = "GetVervion";
        public static final String GetToken = "GetToken";
        public static final String Default = "Default";
        public static final String LatitudeAndLongitudeSearch = "LatitudeAndLongitudeSearch";
        public static final String BusinessList = "BusinessList";
        public static final String ProductDetail = "ProductDetail";
        public static final String SubmissionShoppingMall = "SubmissionShoppingMall";
        public static final String OnLogin = "OnLogin";
        public static final String OnFindPwd = "OnFindPwd";
        public static final String SearchRecommendation = "SearchRecommendation";
        public static final String LatitudeAndLongitudeSearchforTxt = "LatitudeAndLongitudeSearchforTxt";
        public static final String PersonalCenter = "PersonalCenter";
        public static final String UpdatePassward = "UpdatePassward";
        public static final String ReceivingAddress = "ReceivingAddress";
        public static final String OneReceivingAddress = "OneReceivingAddress";
        public static final String DelReceivingAddress = "DelReceivingAddress";
        public static final String DemandHall = "DemandHall";
        public static final String Details = "Details";
        public static final String MyDeamand = "MyDeamand";
        public static final String RecreationEntertainment = "RecreationEntertainment";
        public static final String InsertRecreationEntertainment = "InsertRecreationEntertainment";
        public static final String Reservations = "Reservations";
        public static final String BrandDropdownlist = "BrandDropdownlist";
        public static final String RecreationEntertainmentDropdownlist = "RecreationEntertainmentDropdownlist";
        public static final String ModelGetByLayerid = "ModelGetByLayerid";
        public static final String RecreationEntertainmentDetail = "RecreationEntertainmentDetail";
        public static final String RecreationEntertainmentDetailOrder = "RecreationEntertainmentDetailOrder";
        public static final String SetHeadImg = "SetHeadImg";
        public static final String InsertReceivingAddress = "InsertReceivingAddress";
        public static final String UpdateReceivingAddress = "UpdateReceivingAddress";
        public static final String GetPayUrl = "GetPayUrl";
        public static final String SelectRefund = "SelectRefund";
        public static final String ViewEvaluation = "ViewEvaluation";
        public static final String OrderList = "OrderList";
        public static final String GetSystemConfig = "GetSystemConfig";
        public static final String OderOver = "OderOver";
        public static final String Evaluation = "Evaluation";
        public static final String ViewMatchingBusiness = "ViewMatchingBusiness";
        public static final String MatchingByDemo = "MatchingByDemo";
        public static final String GetSpecificationsList = "GetSpecificationsList";
        public static final String DetailsDemand = "DetailsDemand";
        public static final String ReleaseRequirement = "ReleaseRequirement";
        public static final String MyDetailsDemand = "MyDetailsDemand";
        public static final String GetHomepageMen = "GetHomepageMen";
        public static final String UpdatevStatus = "UpdatevStatus";
        public static final String DropDownMatching = "DropDownMatching";
        public static final String Message = "Message";
        public static final String SendSMS = "SendSMS";
        public static final String Nickname = "Nickname";
        public static final String DemandClassification = "DemandClassification";
        public static final String TspayserredPackets = "TspayserredPackets";
        public static final String VirtualRedPacket = "VirtualRedPacket";
        public static final String ShareApp = "ShareApp";
        public static final String GetHomepagescrolling = "GetHomepagescrolling";
        public static final String RefundsDetails = "RefundsDetails";
        public static final String ProductSubclassDetail = "ProductSubclassDetail";
        public static final String Refund = "Refund";
        public static final String ApplyAfterSale = "ApplyAfterSale";
        public static final String ADDFeedback = "ADDFeedback";


    }

}
