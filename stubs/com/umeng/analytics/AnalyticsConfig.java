// Stand-in for the UMeng analytics configuration (com.umeng.analytics), written from the app's calls. The
// values are kept but nothing uses them.
package com.umeng.analytics;

/**
 * App key and channel for analytics; stored only.
 */
public class AnalyticsConfig {

    private static String appkey = null;
    private static String channel = null;

    private AnalyticsConfig() {
    }

    public static void setAppkey(String key) {
        appkey = key;
    }

    public static void setChannel(String name) {
        channel = name;
    }
}
