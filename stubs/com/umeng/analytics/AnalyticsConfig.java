// Stand-in for the UMeng analytics configuration (com.umeng.analytics), written from the app's calls. The
// values are not kept, as nothing uses them.
package com.umeng.analytics;

/**
 * App key and channel for analytics; no-ops.
 */
public class AnalyticsConfig {

    public static void setAppkey(String key) {
    }

    public static void setChannel(String name) {
    }
}
