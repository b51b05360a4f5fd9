/*
 * Build-time constants that YAApplication copies into the AppConfig it hands to RuntimeData at
 * startup.
 */
package com.minotix.main.app;

public class APPConst {

    public static boolean DEBUG = true;

    public static String XCODE = "minotix";

    public static String BUILD_AT = "";

    /**
     * Copied as-is into AppConfig.ip; it is not decoded here.
     */
    public static String IP = "aHR0cDovL2FwaS5qaXFpbmdsaWFuYWkuY29t";

    public static String UMENG_KEY = "YOUR_UMENG_APP_KEY";

    public static String SDKS = "weixin,alipay";

    public static int NOTIFICATION_COUNT = 2;

    public static int NOTIFICATION_ICON = -1;
}
