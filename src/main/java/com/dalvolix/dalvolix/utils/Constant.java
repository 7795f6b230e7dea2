package com.dalvolix.dalvolix.utils;

import com.dalvolix.dalvolix.bean.SystemConfigBean;
import com.dalvolix.dalvolix.bean.UserInfoBean;

/**
 * Shared state of the running app: the logged-in user, the current location and loaded settings.
 */
public class Constant {

    public static final String SKID_SP = "SKID";
    public static final String RY_TOKEN = "RY_TOKEN";
    /** Page size of the paged lists. */
    public static final int Max = 10;

    public static String SKID;
    public static String lat;
    public static String lng;
    public static String Address;
    public static String address;
    public static UserInfoBean userInfoBean;
    public static SystemConfigBean getSystemConfigBean;
}
