/*
 * Static app settings, from debug flag and payment SDK list to notification count and gift
 * support, that TCApplication copies into the shared AppConfig at startup.
 */
package com.minotix.main;

public class APPConst {

    public static boolean DEBUG = true;
    public static String XCODE = "minotix";

    public static String BUILD_AT = "";
    public static String IP = "aHR0cDovL2FwaS5qaXFpbmdsaWFuYWkuY29t";

    public static String UMENG_KEY = "YOUR_UMENG_APP_KEY";

    //支付SDK
    public static String SDKS = "weixin,alipay";

    public static int NOTIFICATION_COUNT = 2;
    public static int NOTIFICATION_ICON = -1;

    //是否支持礼物
    public static boolean ISSUPPPORTGIFT = true;

}
